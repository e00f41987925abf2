/*
 * Hosts the study mall page in an X5 web view and exposes a JavaScript bridge named mobile_android
 * for WeChat Pay and in-app navigation. Intent extras set the title, the URL and whether the
 * native head is visible, read before the base onCreate as in the other web activity. The bridge's
 * isSupportWxPay checks the installed WeChat API level. unifiedorder signs an order, posts it as
 * XML to WeChat's unified-order endpoint and returns selected response fields as JSON. pay and
 * doPay build a signed PayReq and send it to the WeChat app. The back key walks web history before
 * it closes the screen.
 */
package com.galmetra.android.defaults.xmall.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.WebViewJavaScriptFunction;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.HttpUtils;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.vip.detail.VipCourseDetailActivity;
import com.galmetra.android.defaults.vip.domain.VipCourseInfo;
import com.galmetra.android.defaults.wxapi.domain.WxPayPayJSParam;
import com.galmetra.android.defaults.wxapi.domain.WxPayReqData;
import com.galmetra.android.defaults.wxapi.domain.WxPayUnifiedorderResData;
import com.galmetra.android.defaults.wxapi.util.WxPayUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class StudyMallWebActivity extends BaseWebViewActivity {
	/**
	 * These ids appear in the order request, in every PayReq and in both signature maps. All of
	 * these must use the same values.
	 */
	private static final String WX_PAY_APP_ID = "YOUR_WX_APP_ID";
	private static final String WX_PAY_PARTNER_ID = "YOUR_WX_MCH_ID";

	X5WebView mWebView;
	TextView mTextView;
	private String title;
	private String url;
	private boolean isShowNativeHead = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initData();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View initTitleLayout() {
		View v = LayoutInflater.from(this).inflate(R.layout.activity_study_mall_web, null);
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.study_mall_webView_title_layout);
		layout.setVisibility(isShowNativeHead ? View.VISIBLE : View.GONE);

		TextView backBtn = (TextView) v.findViewById(R.id.return_btn);
		initFinishBtn(backBtn);

		mTextView = (TextView) v.findViewById(R.id.study_mall_webView_title_tv);
		if (mTextView != null) {
			// Unlike the plain web activity, a missing title falls back to the els_study_mall
			// string.
			if (StringUtils.isNotEmpty(title)) {
				mTextView.setText(title);
			} else {
				mTextView.setText(R.string.els_study_mall);
			}
		}
		return v;
	}

	@Override
	protected TextView showPageTitle() {
		if (StringUtils.isNotEmpty(title)) {
			return null;
		} else {
			return mTextView;
		}
	}

	@Override
	protected void initFinishBtn(View finishButton) {
		if (finishButton != null) {
			finishButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	@Override
	protected void initWebView(@NonNull X5WebView webView) {
		mWebView = webView;
		// The client is installed before loadUrl so that the first page load already goes through
		// it.
		GlobalH5UrlDefine.setWebViewClient(mWebView);
		mWebView.loadUrl(url);
		// On API 17 and above, only methods annotated with @JavascriptInterface are callable from
		// page script. onJsFunctionCalled has no annotation, so it is not exposed. Bridge calls
		// arrive on the web view's JavaBridge thread, not the UI thread.
		mWebView.addJavascriptInterface(new WebViewJavaScriptFunction() {

			@JavascriptInterface
			public boolean isSupportWxPay() {
				IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), WX_PAY_APP_ID);
				//支持微信支付的最低 SDK 版本
				return api.getWXAppSupportAPI() >= 570425345;
			}

			//js方法，参数json为请求网络定单的参数
			@JavascriptInterface
			public String unifiedorder(String paramJson){
				String path = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");//微信统一下单接口
				Gson gson = new Gson();
				// Field names in the page's JSON must match those of WxPayReqData for Gson to fill
				// them.
				WxPayReqData reqData = gson.fromJson(paramJson, WxPayReqData.class);

				String nonceStr = WxPayUtil.genNonceStr();//随机字符串
				String outTradeNoStr = reqData.getOut_trade_no();//商家订单号

				//待签名参数
				Map<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("appid", WX_PAY_APP_ID);
				paramsMap.put("attach", reqData.getAttach());
				paramsMap.put("body", reqData.getBody());
				paramsMap.put("detail", reqData.getDetail());
				paramsMap.put("mch_id", WX_PAY_PARTNER_ID);
				paramsMap.put("nonce_str", nonceStr);
				paramsMap.put("notify_url", reqData.getNotify_url());
				paramsMap.put("out_trade_no", outTradeNoStr);
				paramsMap.put("spbill_create_ip", reqData.getSpbill_create_ip());
				paramsMap.put("total_fee", String.valueOf(reqData.getTotal_fee()));
				paramsMap.put("trade_type", "APP");
				// The signature covers every entry put so far. The sign is added only afterwards,
				// so it is not part of its own input, and any value changed after this line would
				// invalidate it.
				String sign = WxPayUtil.getSign(paramsMap);
				paramsMap.put("sign", sign);

				String xml = WxPayUtil.toXml(paramsMap);
				String xmlStr;
				try {
					// This maps each byte of the default-charset encoding to one char. ISO-8859-1
					// must exist on every Java platform, so the catch only satisfies the checked
					// exception.
					xmlStr = new String(xml.getBytes(), "ISO8859-1");
				} catch (UnsupportedEncodingException e) {
					LogUtil.error(e);
					xmlStr = null;
				}
				//post调用网络请求，获得参数，生成json，返回给页面
				String respStr = HttpUtils.sendPost(path, xmlStr).getValue().toString();
				//解析微信返回的参数，返回给页面
				Map<String, String> xmlMap = WxPayUtil.decodeXml(respStr);
				// The network post above runs on the bridge thread, so the JavaScript caller waits
				// for the response. If decodeXml returns null, the object stays empty; Gson omits
				// null fields by default, so the page then receives "{}".
				WxPayUnifiedorderResData resData = new WxPayUnifiedorderResData();
				if (xmlMap != null) {
					resData.setAppid(xmlMap.get("appid"));
					resData.setMch_id(xmlMap.get("mch_id"));
					resData.setNonce_str(xmlMap.get("nonce_str"));
					resData.setPrepay_id(xmlMap.get("prepay_id"));
					resData.setResult_code(xmlMap.get("result_code"));
					resData.setReturn_code(xmlMap.get("return_code"));
					resData.setReturn_msg(xmlMap.get("return_msg"));
					resData.setSign(xmlMap.get("sign"));
					resData.setTrade_type(xmlMap.get("trade_type"));
				}
				return gson.toJson(resData);
			}

			//js调用此方法
			@JavascriptInterface
			public void pay(String paramJson) {
				// pay_type records which bridge path started the payment, "pay" here and "doPay"
				// below. The trade number is also saved so that it can be read back after WeChat
				// returns.
				TbcSharedpreferences.save("pay_type", "pay");

				System.out.println("paramJson------------>" + paramJson);
				Gson gson = new Gson();
				WxPayPayJSParam param = gson.fromJson(paramJson, WxPayPayJSParam.class);
				String prepayid = param.getPrepayid();//预支付订单号

				TbcSharedpreferences.save("out_trade_no", param.getOutTradeNoStr());

				// pay uses the activity as context, while isSupportWxPay and doPay use the
				// application context.
				IWXAPI api = WXAPIFactory.createWXAPI(StudyMallWebActivity.this, WX_PAY_APP_ID);
				// Registering the app id before sendReq is needed for WeChat to accept the
				// request.
				api.registerApp(WX_PAY_APP_ID);
				PayReq req = new PayReq();
				req.appId = WX_PAY_APP_ID;
				req.partnerId = WX_PAY_PARTNER_ID;
				req.prepayId = prepayid;
				req.nonceStr = WxPayUtil.genNonceStr();//随机字符串
				// Milliseconds are divided down to whole seconds; for example, 12345678 ms gives
				// "12345".
				req.timeStamp = String.valueOf((System.currentTimeMillis()) / 1000L);//timestemp
				req.packageValue = "Sign=WXPay";

				//待签名参数
				Map<String, String> paramsMap = new HashMap<String, String>();
				// These keys are lowercase and have no underscores, unlike the order map. They
				// mirror the PayReq fields so that the signature matches the request actually
				// sent.
				paramsMap.put("appid", req.appId);
				paramsMap.put("noncestr", req.nonceStr);
				paramsMap.put("package", req.packageValue);
				paramsMap.put("partnerid", req.partnerId);
				paramsMap.put("prepayid", req.prepayId);
				paramsMap.put("timestamp", req.timeStamp);
				req.sign = WxPayUtil.getSign(paramsMap);//生成签名
				// 提交
				api.sendReq(req);
			}

			@JavascriptInterface
			public void doPay(String prepayId){
				System.out.println("prepayid------------>" + prepayId);
				TbcSharedpreferences.save("pay_type", "doPay");

				IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), WX_PAY_APP_ID);
				api.registerApp(WX_PAY_APP_ID);
				PayReq req = new PayReq();
				req.appId = WX_PAY_APP_ID;
				req.partnerId = WX_PAY_PARTNER_ID;
				req.prepayId = prepayId;
				req.nonceStr = WxPayUtil.genNonceStr();
				req.timeStamp = String.valueOf((System.currentTimeMillis()) / 1000L);
				req.packageValue = "Sign=WXPay";

				//待签名参数
				Map<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("appid", req.appId);
				paramsMap.put("noncestr", req.nonceStr);
				paramsMap.put("package", req.packageValue);
				paramsMap.put("partnerid", req.partnerId);
				paramsMap.put("prepayid", req.prepayId);
				paramsMap.put("timestamp", req.timeStamp);
				req.sign = WxPayUtil.getSign(paramsMap);//生成签名
				// 提交
				api.sendReq(req);
			}


			@Override
			public void onJsFunctionCalled(String tag) {
			}

			@JavascriptInterface
			public void toVipCourse(String goodsId, String orderItemId, String codeItemId){
				Intent intent = new Intent(StudyMallWebActivity.this, VipCourseDetailActivity.class);
				VipCourseInfo info = new VipCourseInfo();
				info.setGoodsId(goodsId);
				info.setOrderItemId(orderItemId);
				info.setCodeItemId(codeItemId);
				intent.putExtra("vip_course_detail", info);
				startActivity(intent);
			}


		}, "mobile_android");

	}

	private void initData() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		isShowNativeHead = intent.getBooleanExtra("show_native_head", true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down event of Back is handled, and it is consumed with true. The web
		// history is stepped back first, and the activity finishes only when there is nothing to
		// go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

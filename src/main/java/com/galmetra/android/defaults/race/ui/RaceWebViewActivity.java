/*
 * Shows a web page in an X5WebView, with an optional native header, using the title, URL and
 * header flag read from the launch intent. It registers a JavaScript bridge named "mobile_android"
 * that holds the header title view and the share button. It wires the share button to the page's
 * own share function. The back key and the header's return button both ask the page whether a race
 * is running. If one is, the page shows its own hint; otherwise the activity steps back in WebView
 * history or closes. The WebView is detached and destroyed when the activity ends.
 */
package com.galmetra.android.defaults.race.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.business.x5.TbcJavascriptInterface;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class RaceWebViewActivity extends BaseWebViewActivity {

	private String title;
	private String url;
	X5WebView mWebView;
	TextView mTextView;
	ImageView shareBtn;

	/**
	 * Defaults to showing the header. initData overwrites it from the "show_native_head" extra,
	 * which itself defaults to true when absent.
	 */
	private boolean isShowNativeHead=true;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// The intent extras are read before the base class's onCreate runs. This way title, url
		// and isShowNativeHead are already set if that call reaches initTitleLayout or
		// initWebView.
		initData();
		super.onCreate(savedInstanceState);
	}

	@Override protected View initTitleLayout() {
		View contentView =LayoutInflater.from(this).inflate(R.layout.app_webview,null);
		RelativeLayout headRl = contentView.findViewById(R.id.app_webview_title_layout);
		// GONE removes the header from layout entirely, so the page can use the space when the
		// intent asks for no native head.
		headRl.setVisibility(isShowNativeHead?View.VISIBLE:View.GONE);


		TextView returnBtn=contentView.findViewById(R.id.return_btn);
		returnBtn.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// isClose is true here, so this button closes the activity instead of going back
				// in page history, unless the page reports a race in progress.
				handleRacingBack(true);
			}
		});

		shareBtn=contentView.findViewById(R.id.right_btn);
		mTextView=contentView.findViewById(R.id.app_webview_title_tv);
		if(mTextView!=null&& StringUtils.isNotEmpty(title)){
			mTextView.setText(title);
		}
		return contentView;
	}

	@Override
	protected TextView showPageTitle() {
		// Returns null when the intent supplied a title. The caller gets the title view only when
		// no fixed title exists.
		if(StringUtils.isNotEmpty(title)){
			return null;
		}
		return mTextView;
	}

	@Override
	protected void initWebView(@NonNull X5WebView webView) {
		mWebView=webView;
		// The bridge gets the title view and share button, so page script can reach those native
		// views through "mobile_android".
		mWebView.addJavascriptInterface(new TbcJavascriptInterface(this, mWebView).setTitleTextView(mTextView).setRightImageView(shareBtn),
				"mobile_android");
		LogUtil.debug("webview.url------->",url);
		mWebView.loadUrl(url);
		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// The share button does no native sharing. It only calls Race.share() inside the
				// loaded page.
				mWebView.loadUrl("javascript:Race.share()");
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {

			@Override public void onPageFinished(WebView webView, String url) {
				super.onPageFinished(webView, url);
				// After any of these list or index pages finishes loading, the share button is
				// hidden. Only setShareBtnVisible shows it again.
				if (url.contains("mobile/testRankList.do") || url.contains("mobile/raceRankList.do") || url
						.contains("mobile/pkRankList.do") || url.contains("mobile/historyIndex.do") || url
						.contains("mobile/index.do")) {
					shareBtn.setVisibility(View.GONE);
				}

			}
		});
	}

	public void setShareBtnVisible(boolean visible) {
		// The change is posted to the UI thread, so this method may be called from a thread that
		// is not the main one.
		runOnUiThread(new Runnable() {
			@Override public void run() {
				shareBtn.setVisibility(visible?View.VISIBLE:View.GONE);
			}
		});
	}

	private void initData() {
		Intent startIntent = getIntent();
		title = startIntent.getStringExtra("title");
		url = startIntent.getStringExtra("url");
		isShowNativeHead=startIntent.getBooleanExtra("show_native_head",true);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//按下返回键时，先询问页面是否正在竞赛再决定如何返回
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			handleRacingBack(false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void handleRacingBack(boolean isClose) {
		// The result arrives asynchronously as the JSON text of the script's value. For example,
		// "true" triggers the page's back hint. "false", "null" or an empty string fall through to
		// navigation.
		mWebView.evaluateJavascript("RaceBack.imRacing()", new ValueCallback<String>() {
			@Override public void onReceiveValue(String value) {
				if(StringUtils.isNotEmpty(value)){
					Gson gson=new Gson();
					Boolean isRacing= gson.fromJson(value,Boolean.class);
					if(isRacing!=null&&isRacing){
						//正在考试或者竞赛,调js返回
						mWebView.loadUrl("javascript:RaceBack.backHints()");
						return;
					}
					// Example: back key (isClose false) with history available calls goBack. The
					// return button (isClose true), or no history left, calls finish.
					if(!isClose&&mWebView.canGoBack()){
						mWebView.goBack();
					}else{
						finish();
					}
				}else{
					if(!isClose&&mWebView.canGoBack()){
						mWebView.goBack();
					}else{
						finish();
					}
				}
			}
		});
	}


	@Override protected void onDestroy() {
		// The WebView is removed from its parent and cleared before destroy(). All of this happens
		// before super.onDestroy().
		if (mWebView!=null) {
			ViewParent parent = mWebView.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(mWebView);
			}
			mWebView.removeAllViews();
			mWebView.destroy();
		}
		super.onDestroy();
	}
}

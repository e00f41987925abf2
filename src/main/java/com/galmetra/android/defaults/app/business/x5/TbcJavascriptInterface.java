/*
 * Bridges JavaScript in an X5WebView page to native Android features. Each @JavascriptInterface
 * method can be called from the page. Methods that touch views or open share dialogs switch to the
 * UI thread with runOnUiThread. Others post a Message to the static handler of AppWebViewActivity
 * or BaseWebViewActivity, so that handler must already be set. Results go back to the page as
 * "javascript:" URLs loaded into the same web view. The title TextView and right ImageView are
 * optional and set after construction. finishCourse stores study results that
 * cloudStudyExitH5Course later returns and deletes, so the page must call them in that order.
 */
package com.galmetra.android.defaults.app.business.x5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.HttpUtils;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ShareUtil;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.eim.util.EimPopupActUtil;
import com.galmetra.android.defaults.els.domain.ElsStudyDone;
import com.galmetra.android.defaults.els.ui.detail.ElsPaperActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.km.model.KmDownloadModel;
import com.galmetra.android.defaults.live.util.LiveShare;
import com.galmetra.android.defaults.me.ui.MeMyTaskActivity;
import com.galmetra.android.defaults.me.util.NoviceTaskUtil;
import com.galmetra.android.defaults.race.ui.RaceWebViewActivity;
import com.galmetra.android.defaults.share.constants.ShareMedia;
import com.galmetra.android.defaults.share.domain.ShareParam;
import com.galmetra.android.defaults.share.domain.ShareResult;
import com.galmetra.android.defaults.tam.ui.CommonShowImageActivity;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.defaults.wxapi.domain.WxPayPayJSParam;
import com.galmetra.android.defaults.wxapi.domain.WxPayReqData;
import com.galmetra.android.defaults.wxapi.domain.WxPayUnifiedorderResData;
import com.galmetra.android.defaults.wxapi.util.WxPayUtil;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.lib.base.utils.ResUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * One instance is bound to one activity and one web view. Calls from the page may arrive on any
 * thread, so every direct view change is wrapped in runOnUiThread.
 */
public class TbcJavascriptInterface {

  private X5WebView webView;
  private Activity activity;
  /**
   * The "what" code that kmDownload's handler waits for: a Message with this value and a Boolean
   * obj decides whether the download goes ahead.
   */
  public static final int ALLOWED_DOWNLOADKNOWlEDGE = 101;
  /**
   * Static and null until kmDownload first runs. Each kmDownload call replaces it, so only the
   * handler of the latest call stays reachable.
   */
  public static Handler handler;
  private ImageView ivRight;
  private TextView tvTitle;

  /**
   * The title and right-icon views are not taken here; the setters below attach them, and the
   * methods that need them return early while they are null.
   */
  public TbcJavascriptInterface(Activity activity, X5WebView webView) {
    this.activity = activity;
    this.webView = webView;
  }

  /**
   * Returns this so the two setters can be chained after the constructor.
   */
  public TbcJavascriptInterface setTitleTextView(TextView tv){
    this.tvTitle=tv;
    return this;
  }
  public TbcJavascriptInterface setRightImageView(ImageView imageView){
    this.ivRight=imageView;
    return this;
  }

  /**
   * Passing true hides the right icon. Passing false shows it as a share button whose click asks
   * the page to share.
   */
  @JavascriptInterface
  public void imRacingHideShare(final boolean b){
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // No right icon was attached, so there is nothing to show or hide.
        if(ivRight==null)return;
        //隐藏按钮
        if(b){
          ivRight.setVisibility(View.GONE);
        }else{
          //显示按钮
          ivRight.setVisibility(View.VISIBLE);
          ivRight.setImageResource(R.drawable.share_img);
          ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The branches are checked in order and the first matching URL fragment picks the
              // page's share function. A URL that matches none makes the click do nothing.
              String surl=webView.getUrl();
              //分享问答
              if(surl.contains("/toQuestionDetail/")){
                webView.loadUrl("javascript:QA.share()");
              }else if(surl.contains("/km/")){
                webView.loadUrl("javascript:KM.share()");
              }else if(surl.contains("/race-mobile/")) {
                webView.loadUrl("javascript:Race.share()");
              }else if(surl.contains("studybill2018Entrance.do")){
                webView.loadUrl("javascript:Race.share()");
              }
            }
          });
        }


      }
    });
  }

  /**
   * Passing b as true shows a toggle for the page's audio, with open choosing its first icon.
   * Passing false hides the icon.
   */
  @JavascriptInterface
  public void showAudioButton(final boolean b,final boolean open){
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (ivRight==null)return;
        if(b) {
          ivRight.setVisibility(View.VISIBLE);
          ivRight.setImageResource(open?R.drawable.ic_music_open:R.drawable.ic_music_close);
          ivRight.setOnClickListener(new View.OnClickListener() {
            // Each call installs a new listener with its own copy of the state, so calling this
            // again resets the toggle to the given open value.
            private boolean thisOpen=open;
            @Override
            public void onClick(View v) {
              //切换音频开关并通知H5
              thisOpen=!thisOpen;
              // The state is flipped before the page is told, so with open=true the first click
              // sends OpenAudio(false) and shows the closed icon.
              webView.loadUrl("javascript:OpenAudio("+thisOpen+")");
              ivRight.setImageResource(thisOpen?R.drawable.ic_music_open:R.drawable.ic_music_close);
            }
          });
        }else {
          ivRight.setVisibility(View.GONE);
        }
      }
    });
  }


  @JavascriptInterface
  public void setWebTitle(final String title) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Without an attached title view the page title is ignored.
        if(tvTitle==null)return;
        tvTitle.setText(title);
        // Passes false so the page-finished handling of AppWebViewActivity leaves this title in
        // place.
        if (activity instanceof AppWebViewActivity) {
          ((AppWebViewActivity)activity).setOnPageFinishedChangeWebTitle(false);
        }
      }
    });
  }

  /**
   * The eight-argument overload, distinct from the six-argument one further down.
   */
  @JavascriptInterface
  public void shareToOther(final String title_km, final String descr_km, final String kmShareUrl, final String kmShareImageUrl, final String shareId, final String sharaType, final String miniProgramPath, final String miniProgramUserName) {

    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {

        ShareUtil shareUtil = new ShareUtil(activity);
        // A mini-program share needs both the path and the user name. If either is null or empty,
        // the ordinary share runs and those two arguments are ignored.
        if (StringUtils.isEmpty(miniProgramPath) || StringUtils.isEmpty(miniProgramUserName)) {
          shareUtil.socializeShare(title_km, descr_km, kmShareUrl, kmShareImageUrl, shareId, sharaType);
        } else {
          shareUtil.shareWXMiniProgram(title_km, descr_km, kmShareUrl, kmShareImageUrl, shareId, sharaType, miniProgramPath, miniProgramUserName);
        }
      }
    });
  }

  /**
   * 友盟分享到微信、朋友圈，结果回调给H5
   * @param jsonStr
   */
  @JavascriptInterface
  public void socializeShare(final String jsonStr){
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Gson gson=new Gson();
        // The JSON must carry the page URL, title, thumbnail URL and description that are read
        // below.
        ShareParam share=gson.fromJson(jsonStr, ShareParam.class);
        UMWeb web = new UMWeb(share.getWebpageUrl());
        web.setTitle(share.getTitle());//标题
        web.setThumb(new UMImage(activity, share.getThumbImageUrl()));  //缩略图
        web.setDescription(share.getDescr());//描述
        // Only the two chat targets are offered. The chosen outcome reaches the page through
        // CustomShareListener.
        new ShareAction(activity)
            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
            .withMedia(web)
            .setCallback(new CustomShareListener())
            .open();
      }
    });
  }
  /**
   * 友盟分享
   */
  @JavascriptInterface
  public void shareToOther(final String title_km, final String descr_km, final String kmShareUrl, final String kmShareImageUrl, final String kmShareId, final String kmShareType) {
      // Always uses the ordinary share; it has no mini-program path.
      activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
              ShareUtil shareUtil = new ShareUtil(activity);
              shareUtil.socializeShare(title_km, descr_km, kmShareUrl,  kmShareImageUrl, kmShareId,  kmShareType);
          }
      });
  }
  /**
   * 分享到工作圈
   * @param shareTitle
   * @param shareDescription
   * @param shareUrl
   * @param imageUrl
   * @param resourceId
   * @param resourceType
   */
  @JavascriptInterface
  public void shareToDisWorkCircle(String shareTitle, String shareDescription,String shareUrl, String imageUrl,
      String resourceId,String resourceType){
    // Runs on the calling thread and only packs the fields. The handler of AppWebViewActivity does
    // the sharing on its own looper.
    ColleagueShare colleagueShare = new ColleagueShare();
    colleagueShare.setShareTitle(shareTitle);
    colleagueShare.setShareDescription(shareDescription);
    colleagueShare.setShareUrl(shareUrl);
    colleagueShare.setImageUrl(imageUrl);
    colleagueShare.setResourceId(resourceId);
    colleagueShare.setResourceType(resourceType);
    // Message.obtain sets the handler as the target. sendToTarget throws if that static handler is
    // still null.
    final Message message = Message.obtain(AppWebViewActivity.handler, AppWebViewActivity.MSG_SHARE_TO_CIRCLE,
        colleagueShare);
    message.sendToTarget();
  }
  /**
   * 链接到TMS
   * @param taskId
   * @param date
   */

  @JavascriptInterface
  public void goTms(String taskId,String date){
    // Task id and date travel as one Pair because a Message carries a single obj.
    Pair<String,String> pair=new Pair<>(taskId, date);
    final Message message = Message.obtain(AppWebViewActivity.handler, AppWebViewActivity.MSG_GO_TMS,
        pair);
    message.sendToTarget();
  }

  /**
   * 云学堂 h5课程页面调用 关闭课程页面并返回学习结果
   */
  @JavascriptInterface
  public void cloudStudyExitH5Course(){
    // Hands the stored study result back to the activity that opened this page, then closes the
    // page. Any exception is printed and swallowed, and the page stays open.
    try{
      Intent backIntent =new Intent();

      // If finishCourse never ran, each value falls back to 0.
      double score = TbcSharedpreferences.get("ELS_SHARE_INTERFACE_SCORE", 0.00f);
      double coinAmount = TbcSharedpreferences.get("ELS_SHARE_INTERFACE_COIN_AMOUNT", 0.00f);
      double transAmount = TbcSharedpreferences.get("ELS_SHARE_INTERFACE_TRANS_AMOUNT", 0.00f);

      // The values go in as doubles, so the receiver has to read them with getDoubleExtra.
      backIntent.putExtra("score", score );
      backIntent.putExtra("coinAmount", coinAmount);
      backIntent.putExtra("transAmount", transAmount);
      if(activity != null){
        // The result code is ElsPaperActivity.H5ACTIVITY, which the caller can use to tell this
        // return apart.
        activity. setResult(ElsPaperActivity.H5ACTIVITY, backIntent);
        // Deleting the keys after setResult keeps a later course from returning this course's
        // numbers.
        TbcSharedpreferences.remove("ELS_SHARE_INTERFACE_SCORE");
        TbcSharedpreferences.remove("ELS_SHARE_INTERFACE_COIN_AMOUNT");
        TbcSharedpreferences.remove("ELS_SHARE_INTERFACE_TRANS_AMOUNT");
        activity.finish();
      }

    }catch (Exception e){
      e.printStackTrace();
    }
  }
  /**
   * 云学堂 h5课程页面调用 保存学习结果
   */
  @JavascriptInterface
  public void finishCourse(String jsonStr){
    Gson gson=new Gson();
    ElsStudyDone studyDone = gson.fromJson(jsonStr, ElsStudyDone.class);
    // Each field is turned into text and parsed as a float, and a missing field gives 0. For
    // example, a score of 85 becomes 85.0f. Text that is not a number throws NumberFormatException
    // out of this method.
    float scroe = studyDone.getScore() != null ? Float.parseFloat(studyDone.getScore().toString()):0.00f;
    float transAmount = studyDone.getTransAmount() != null ? Float.parseFloat(studyDone.getTransAmount().toString()) : 0.00f;
    float coinAmount = (studyDone.getCoinAmount() != null ? Float.parseFloat(studyDone.getCoinAmount().toString()) : 0.00f);

    // Saving only stores the values; nothing is sent to the activity until cloudStudyExitH5Course
    // runs.
    TbcSharedpreferences.save("ELS_SHARE_INTERFACE_COIN_AMOUNT",
        coinAmount);
    TbcSharedpreferences.save("ELS_SHARE_INTERFACE_SCORE",
        scroe);
    TbcSharedpreferences.save("ELS_SHARE_INTERFACE_TRANS_AMOUNT",
        transAmount);
    LogUtil.debug("jsonStr1", "---  " + jsonStr.toString());
  }


  /**
   *  云学堂 h5课程学习页面调用 检查用户是否可以加载课程
   */
  @JavascriptInterface
  public void loadCourseStudy(String courseId){
    // The whole check, and whatever follows from it, is left to ElsNativeUtil.
    ElsNativeUtil.checkUserCanLoadCourse(courseId,activity);
  }
  /**
   *统计用户新手任务处理，只处理问答模块的回帖/回复任务
   */
  @JavascriptInterface
  public void accomplishedNoviceTask(String task,String module){
    // Only answering a question in the "qa" module counts as a novice task. Every other pair is
    // ignored, and the web view still navigates back.
    if(task.equals("TASK_QA_ANSWER_QUESTIONS") && module.equals("qa")){
      NoviceTaskUtil.noviceTaskCompleted(activity, task,module);
    }
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        webView.goBack();
      }
    });
  }

  /**
   * 保存图片到本地。
   */
  @JavascriptInterface
  public void savePhotoFormUrl(final String url) {
    // Glide fetches the image as raw bytes; the listener saves them once they arrive. A failed
    // load only makes the listener return false, so nothing is saved and the page is not told.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Glide.with(activity)
            .as(byte[].class)
            .load(url)
            .apply(new RequestOptions().
                centerCrop()
            )
            .listener(new com.bumptech.glide.request.RequestListener<byte[]>() {
                          @Override
                          public boolean onResourceReady(byte[] resource, Object model, Target<byte[]> target, DataSource dataSource, boolean isFirstResource) {
                            //拿到图片数据   保存到本地
                            try {
                              // The file is named after the current time in milliseconds plus
                              // ".jpg", so repeated saves normally get different names.
                              String sj=System.currentTimeMillis()+".jpg";
                              saveFileToSD(sj, resource);
                              // Returning false lets Glide go on with its normal delivery after
                              // the file has been written.
                              return false;
                            } catch (Exception e) {
                              e.printStackTrace();
                            }
                            return false;
                          }
                          @Override
                          public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<byte[]> target, boolean isFirstResource) {
                    return false;
                          }
            })
            .submit();
      }
    });
  }

  //使用文件流保存
  private void saveFileToSD(String filename, byte[] resource) throws Exception {
    //如果手机已插入sd卡
    String state = Environment.getExternalStorageState();
    // Writing is tried only when external storage is mounted; otherwise the user just sees a
    // toast.
    if(state.equals(Environment.MEDIA_MOUNTED)){
      // 获取手机外存根目录
      String path = Environment.getExternalStorageDirectory().getCanonicalPath()+"/TbcDownload";
      File dir=new File(path);
      if(!dir.exists()){
         dir.mkdirs();
      }

      String filePath=path+"/"+filename;
      //在指定路径 新建jpg
      FileOutputStream out=new FileOutputStream(filePath);
      //写入
      out.write(resource);
      //关闭
      out.close();
      // Confirms the save before the gallery steps, so the toast shows even if those steps fail.
      Toast.makeText(activity, "图片已成功保存到"+path, Toast.LENGTH_SHORT).show();
      try {
        // Also adds a copy to the media store. A FileNotFoundException here is caught, while other
        // exceptions reach the caller, which prints them.
        MediaStore.Images.Media.insertImage(activity.getContentResolver(), filePath, filename, null);
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      }
      // The scan broadcast lets gallery apps find the file written to TbcDownload.
      activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
    }else{
      Toast.makeText(activity, "SD卡不存在或者不可读写", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * 检查是否支持微信支付
   */
  @JavascriptInterface
  public boolean isSupportWxPay(){
    // 通过WXAPIFactory工厂，获取IWXAPI的实例
    IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
    // True only when the API level reported by the installed client is at least this fixed
    // threshold.
    return api.getWXAppSupportAPI() >= 570425345;

  }

  @JavascriptInterface
  public String unifiedorder(String jsonStr){
    Gson gson=new Gson();
    WxPayReqData data=gson.fromJson(jsonStr, WxPayReqData.class);
    // A new nonce is made for every order.
    String nonceStr = WxPayUtil.genNonceStr();
    String out_trade_no = data.getOut_trade_no();
    //统一下单，获取prepay_id
    Map<String,String> map=new HashMap<>();
    map.put("appid","YOUR_WX_APP_ID");
    map.put("attach",data.getAttach());//此处根据需要传
    map.put("body",data.getBody());//此处根据需要传
    map.put("detail",data.getDetail());//此处根据需要传
    map.put("mch_id","YOUR_WX_MCH_ID");
    map.put("nonce_str",nonceStr);
    map.put("notify_url",data.getNotify_url());//此处根据需要传
    map.put("out_trade_no",out_trade_no);
    map.put("spbill_create_ip",data.getSpbill_create_ip());//此处根据需要传
    // Every value in the map is a String, so the numeric fee is turned into text here.
    map.put("total_fee",String.valueOf(data.getTotal_fee()));//此处根据需要传(String类型)
    map.put("trade_type", "APP");
    //生成签名
    String sing = WxPayUtil.getSign(map);
    map.put("sign", sing);
    //将需要提交的数据转换成Xml格式提交给服务器,后台服务器会给我们返回一个prePayId
    String xMap = WxPayUtil.toXml(map);
    //乱码处理
    String messMap = null;
    try {
      // getBytes uses the platform default charset, and decoding those bytes as ISO-8859-1 maps
      // each byte to one char. If the charset is rejected, messMap stays null.
      messMap = new String(xMap.getBytes(),"ISO8859-1");
    } catch (UnsupportedEncodingException e) {
      LogUtil.error(e);
    }
    String resultUnifiedorder = HttpUtils.sendPost("https://api.mch.weixin.qq.com/pay/unifiedorder", messMap).getValue().toString();
    //将返回的Xml格式转自定义map
    Map<String,String> _map=WxPayUtil.decodeXml(resultUnifiedorder.toString());
    //将map放入自定义类里
    WxPayUnifiedorderResData resData=new WxPayUnifiedorderResData();
    // If no map comes back, the returned JSON is that of an empty WxPayUnifiedorderResData.
    if(_map!=null){
      resData.setAppid(_map.get("appid"));
      resData.setMch_id(_map.get("mch_id"));
      resData.setNonce_str(_map.get("nonce_str"));
      resData.setPrepay_id(_map.get("prepay_id"));
      resData.setResult_code(_map.get("result_code"));
      resData.setReturn_code(_map.get("return_code"));
      resData.setReturn_msg(_map.get("return_msg"));
      resData.setSign(_map.get("sign"));
      resData.setTrade_type(_map.get("trade_type"));
    }
    gson=new Gson();
    return gson.toJson(resData);
  }

  /**
   * 微信支付  pay_type:pay
   * @param jsonStr
   */
  @JavascriptInterface
  public void pay(String jsonStr){
    // Saves "pay" as the pay type and the order number, so later readers of these keys can tell
    // which path started the payment.
    TbcSharedpreferences.save("pay_type","pay");
    Gson gson=new Gson();
    WxPayPayJSParam data=gson.fromJson(jsonStr, WxPayPayJSParam.class);
    String prepayid=data.getPrepayid();
    TbcSharedpreferences.save("out_trade_no",data.getOutTradeNoStr());

    // The API object is created and registered with the same app id that the request carries.
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
    msgApi.registerApp("YOUR_WX_APP_ID");
    PayReq request = new PayReq();
    request.appId = "YOUR_WX_APP_ID";
    request.partnerId = "YOUR_WX_MCH_ID";
    request.prepayId = prepayid;
    request.nonceStr = WxPayUtil.genNonceStr();
    // Seconds since the epoch: 1500000000123 ms becomes "1500000000".
    request.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
    request.packageValue = "Sign=WXPay";
    // The signed keys are lowercase names such as noncestr and partnerid, not the PayReq field
    // names. The signature must be set before sendReq.
    Map<String,String> map=new HashMap<>();
    map.put("appid", request.appId);
    map.put("noncestr", request.nonceStr);
    map.put("package", request.packageValue);
    map.put("partnerid", request.partnerId);
    map.put("prepayid", request.prepayId);
    map.put("timestamp", request.timeStamp);
    String sign = WxPayUtil.getSign(map);
    request.sign=sign;
    // Only hands the request to the payment client; the result arrives later by another path.
    msgApi.sendReq(request);

  }
  /**
   *   微信支付  pay_type:doPay
   */
  @JavascriptInterface
  public void doPay(String prepayid){
    // Same request as pay, but the prepay id comes straight in as a string. It saves "doPay" as
    // the pay type and stores no order number.
    TbcSharedpreferences.save("pay_type","doPay");
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
    msgApi.registerApp("YOUR_WX_APP_ID");
    PayReq request = new PayReq();
    request.appId = "YOUR_WX_APP_ID";
    request.partnerId = "YOUR_WX_MCH_ID";
    request.prepayId = prepayid;
    request.nonceStr = WxPayUtil.genNonceStr();
    request.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
    request.packageValue = "Sign=WXPay";
    Map<String,String> map=new HashMap<>();
    map.put("appid", request.appId);
    map.put("noncestr", request.nonceStr);
    map.put("package", request.packageValue);
    map.put("partnerid", request.partnerId);
    map.put("prepayid", request.prepayId);
    map.put("timestamp", request.timeStamp);
    String sign = WxPayUtil.getSign(map);
    request.sign=sign;
    msgApi.sendReq(request);
  }

  /**
   * 跳转播放sco
   */
  @JavascriptInterface
  public void playSco(String lid,String url){
    // The lesson id and URL travel as one Pair to the handler of BaseWebViewActivity, which must
    // already exist.
    Pair<String,String> pair=new Pair<>(lid, url);
    final Message message = Message.obtain(BaseWebViewActivity.handler, BaseWebViewActivity.MSG_PLAY_SCO,
        pair);
    message.sendToTarget();
  }
  /**
   * 调用课程下载
   */
  @JavascriptInterface
  public void courseDownload(String id){
    // Only the course id is sent; what the download does is up to the handler.
    final Message message = Message.obtain(BaseWebViewActivity.handler, BaseWebViewActivity.MSG_COURSE_DOWNLOAD,
        id);
    message.sendToTarget();

  }

  /**
   * 跳转到我的任务页面
   */
  @JavascriptInterface
  public void accomplishNoviceTask(){
    Intent intent=new Intent(activity, MeMyTaskActivity.class);
    // If MeMyTaskActivity is already in the task, the activities above it are cleared rather than
    // a second copy being stacked.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    activity.startActivity(intent);
  }

  @JavascriptInterface
  public void getFinishedMaterial(String finishedMaterialId) {
    // Overwrites a shared static field, so only the latest id is kept for code that reads
    // EimPopupActUtil.
    EimPopupActUtil.finishedMaterialId = finishedMaterialId;
  }

  @JavascriptInterface
  public void goToActivityListPage() {
    // Closes the web page's activity, which returns the user to the previous screen.
    activity.finish();
  }

  @JavascriptInterface
  public void getMicroCourseUrl(String imgUrl, String imgUrls) {

    String substring = imgUrls.substring(1,imgUrls.length()-1);
    String[] split = substring.split(",");
    ArrayList<String> images = new ArrayList<>();
    // A comma inside one URL would split it into two broken entries, which the filter below then
    // tends to drop.
    for (String img:split) {
      images.add(img.substring(1, img.length()-1));
    }
    // Removing through the iterator avoids a ConcurrentModificationException while the list is
    // being filtered.
    Iterator<String> iterator = images.iterator();
    while (iterator.hasNext()) {
      String url = iterator.next();
      if (!isHttpUrl(url)) {
        iterator.remove();
      }
    }
    // The position is -1 when imgUrl is not among the URLs that were kept.
    int position = images.indexOf(imgUrl);
    Intent intent = new Intent(activity, CommonShowImageActivity.class);
    intent.putStringArrayListExtra("url", images);
    // Tells the viewer to offer saving, and opens it at the computed position.
    intent.putExtra("save_img", true);
    intent.putExtra("position",position);
    activity.startActivity(intent);
  }
  /**
   * 判断字符串是否是一个网址
   */
  public static boolean isHttpUrl(String urlString)
  {
    String regex = "(((https|http)?://)?([a-z0-9]+[.])|(www.))\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)";//设置正则表达式
    Pattern pattern = Pattern.compile(regex.trim());
    // matches() requires the whole trimmed string to fit the pattern, not just a part of it.
    return pattern.matcher(urlString.trim()).matches();
  }

  /**
   * 知识下载
   */
  @JavascriptInterface
  public void kmDownload(final String KnowledgeId){
    // Starts the knowledge lookup and then puts a fresh handler on the calling thread's looper.
    // That handler is assigned to the static field where the reply with ALLOWED_DOWNLOADKNOWlEDGE
    // is expected.
    KmDownloadModel.getKmInFo(KnowledgeId);
    handler = new Handler(Looper.myLooper()){
      @Override
      public void handleMessage(Message msg) {
        if(msg.what == ALLOWED_DOWNLOADKNOWlEDGE){
          // A true value posts the knowledge id to AppWebViewActivity for download. A false value
          // only shows a toast.
          Boolean canDown = (Boolean) msg.obj;
          if(canDown){
            // Uses the KnowledgeId captured by this call, so replies are tied to whichever request
            // replaced the handler last.
            Message.obtain(AppWebViewActivity.handler, AppWebViewActivity.MSG_KM_DOWNLOAD,
                KnowledgeId)
                .sendToTarget();
          }else {
              ActivityUtils.showShortToast(activity, R.string.can_not_download);
          }
        }
        // Messages with any other code are passed to the default Handler behaviour without action.
        super.handleMessage(msg);
      }
    };
  }

  @JavascriptInterface
  public void goToHomePage(){
    // Just closes the activity, the same as goToActivityListPage.
    activity.finish();
  }



  /**
   *控制分享按钮显隐藏
   */
  @JavascriptInterface
  public void shareToRace(final boolean b) {
    // Runs on the calling thread and has an effect only inside RaceWebViewActivity; in other
    // activities it only logs.
    LogUtil.debug("TAG","b: "+b);
    if(activity instanceof RaceWebViewActivity){
      ((RaceWebViewActivity)activity).setShareBtnVisible(b);
    }
  }

  /**
   * 分享到指定平台，有小程序参数时分享微信小程序
   * @param sharePlatform  WeChatSession、WeChatTimeLine 或 Colleague
   * @param title_km
   * @param desc_km
   * @param kmShareUrl
   * @param kmShareImageUrl
   * @param shareId
   * @param shareType
   * @param miniProgramPath
   * @param miniProgramUserName
   */
  @JavascriptInterface
  public void shareToPlatform(final String sharePlatform,final String title_km, final String desc_km, final String kmShareUrl, final String kmShareImageUrl, final String shareId, final String shareType, final String miniProgramPath, final String miniProgramUserName) {
      // Without mini-program data, the platform string picks the share route. With both
      // mini-program fields set, the platform is ignored and a mini-program share is sent.
      activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {

              ShareUtil shareUtil = new ShareUtil(activity);
              if (StringUtils.isEmpty(miniProgramPath) || StringUtils.isEmpty(miniProgramUserName)) {
                  LiveShare liveShare = new LiveShare(activity);
                  // The platform names must match exactly, case included. Any other value does
                  // nothing.
                  switch (sharePlatform){
                      case "WeChatSession":
                          // The two chat shares take the image URL before the page URL, while
                          // tsCircleShare below uses a different argument order.
                          liveShare.wxFriendShare(title_km,desc_km,kmShareImageUrl,kmShareUrl,shareType);
                          break;
                      case "WeChatTimeLine":
                          liveShare.wxCircleShare(title_km,desc_km,kmShareImageUrl,kmShareUrl,shareType);
                          break;
                      case "Colleague":
                            // A share to the colleague circle happens only when that feature is
                            // enabled. Otherwise a centred toast tells the user it is not open.
                            if (WelcomeLocalDataSource.getEnabledColleague()) {
                                liveShare.tsCircleShare(shareId,kmShareImageUrl,title_km,kmShareUrl,desc_km,shareType);
                            }else {
                                ActivityUtils
                                        .showCenterShortToast(activity, ResUtils.INSTANCE.getString(R.string.colleague_circle_unopened));
                            }
                          break;
                              default:break;

                  }
              } else {
                  shareUtil.shareWXMiniProgram(title_km, desc_km, kmShareUrl, kmShareImageUrl, shareId, shareType, miniProgramPath, miniProgramUserName);
              }
          }
      });
  }

  /**
   *云学堂 h5课程学习页面调用 检查用户是否可以加载课程
   * @param courseId
   */
  @JavascriptInterface
  public void loadCourseStudy(String courseId, Boolean flag){
    // The flag is ignored; this does the same check as the single-argument overload.
    ElsNativeUtil.checkUserCanLoadCourse(courseId,activity);
  }
  /**
   * 分享结果回调给H5
   */
  private class CustomShareListener implements UMShareListener {

    public CustomShareListener() {
      super();
    }
    @Override
    public void onStart(SHARE_MEDIA snsPlatform) {
    }
    @Override
    public void onResult(SHARE_MEDIA platform) {
      // Any platform on this list gets no success callback.
      if (platform != SHARE_MEDIA.MORE
          && platform != SHARE_MEDIA.SMS
          && platform != SHARE_MEDIA.EMAIL
          && platform != SHARE_MEDIA.FLICKR
          && platform != SHARE_MEDIA.FOURSQUARE
          && platform != SHARE_MEDIA.TUMBLR
          && platform != SHARE_MEDIA.POCKET
          && platform != SHARE_MEDIA.PINTEREST
          && platform != SHARE_MEDIA.LINKEDIN
          && platform != SHARE_MEDIA.INSTAGRAM
          && platform != SHARE_MEDIA.GOOGLEPLUS
          && platform != SHARE_MEDIA.YNOTE
          && platform != SHARE_MEDIA.EVERNOTE) {

        ShareResult result = new ShareResult();
        result.setShareState("success");
        // A platform missing from mediaMap leaves the type null, and Gson leaves null fields out
        // of the JSON by default.
        result.setShareType(ShareMedia.mediaMap.get(platform));
        // The JSON is wrapped in single quotes, so appShareCallBack receives a string and has to
        // parse it itself.
        String url = "javascript:" + "appShareCallBack" + "('" + new Gson().toJson(result)+ "')";
        webView.loadUrl(url);
      }

    }
    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
      if (platform != SHARE_MEDIA.MORE
          && platform != SHARE_MEDIA.SMS
          && platform != SHARE_MEDIA.EMAIL
          && platform != SHARE_MEDIA.FLICKR
          && platform != SHARE_MEDIA.FOURSQUARE
          && platform != SHARE_MEDIA.TUMBLR
          && platform != SHARE_MEDIA.POCKET
          && platform != SHARE_MEDIA.PINTEREST
          && platform != SHARE_MEDIA.LINKEDIN
          && platform != SHARE_MEDIA.INSTAGRAM
          && platform != SHARE_MEDIA.GOOGLEPLUS
          && platform != SHARE_MEDIA.YNOTE
          && platform != SHARE_MEDIA.EVERNOTE) {

        ShareResult result = new ShareResult();
        result.setShareState("fail");
        result.setShareType(ShareMedia.mediaMap.get(platform));
        String url = "javascript:" + "appShareCallBack" + "('" + new Gson().toJson(result) + "')";
        webView.loadUrl(url);
        // The error message is logged only when a throwable was given; the page is told of the
        // failure either way.
        if(t!=null){
          LogUtil.error("throw", "throw:" + t.getMessage());
        }
      }
    }
    @Override
    public void onCancel(SHARE_MEDIA platform) {

      // Unlike success and error, a cancel is reported for every platform, including the ones
      // excluded above.
      ShareResult result = new ShareResult();
        result.setShareState("cancel");
        result.setShareType(ShareMedia.mediaMap.get(platform));
        String url = "javascript:" + "appShareCallBack" + "('" + new Gson().toJson(result)+ "')";
        webView.loadUrl(url);
    }
  }
}

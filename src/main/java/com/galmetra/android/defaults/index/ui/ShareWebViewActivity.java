/*
 * Shows a shared web page in a Tencent X5 WebView, with an optional native title bar, and lets
 * page script and other code start native knowledge download screens. onCreate reads the launch
 * extras, creates the message handler, builds the views and then loads the URL with app parameters
 * appended. The page-finished callback shows or hides the share button by the loaded page's URL,
 * and a click on it runs a page script chosen by the launch URL. Back key and return button lead
 * to IndexActivity once the WebView has no history.
 */
package com.galmetra.android.defaults.index.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.TbcJavascriptInterface;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.km.ui.KnowledgeDownloadActivity;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ShareWebViewActivity extends BaseAppCompatActivity implements View.OnClickListener {

    X5WebView mWebView;
    /**
     * Static, so code outside this activity can post DOWNLOAD_KNOWlEDGE messages with a String
     * knowledge id in obj; each onCreate replaces it, so the most recently created instance
     * receives them.
     */
    public static Handler handler = null;
    public static final int DOWNLOAD_KNOWlEDGE = 100;
    private ProgressBar mProgressBar;
    private String title;
    private String url;
    private boolean isShowNativeHead =true;
    TextView mTextView;
    private ImageView tbcImgButton;
    Activity activity ;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initData and initHandler run before super.onCreate; they only read the intent and create
        // the handler, so they touch no views.
        initData();
        initHandler();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_webview);
        RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.share_webview_title_layout);
        // The show_native_head extra defaults to true, so the title bar is hidden only when a
        // caller passes false.
        relativeLayout.setVisibility(isShowNativeHead ? View.VISIBLE:View.GONE);
        TextView returnButton = (TextView)findViewById(R.id.return_btn);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts IndexActivity without calling finish, so this activity stays on the back
                // stack.
                startActivity(new Intent(ShareWebViewActivity.this, IndexActivity.class));
            }
        });
        mTextView = (TextView)findViewById(R.id.share_webview_title_tv);
        // An absent or empty title extra keeps whatever text the layout defines.
        if (mTextView!=null && StringUtils.isNotEmpty(title)){
            mTextView.setText(title);
        }
        tbcImgButton = (ImageView) findViewById(R.id.right_btn);
        tbcImgButton.setOnClickListener(this);
        initWebView();
    }

    private void initHandler() {
        handler = new Handler(Looper.myLooper()){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == DOWNLOAD_KNOWlEDGE){
                    Intent intent = new Intent(ShareWebViewActivity.this, KnowledgeDownloadActivity.class);
                    intent.putExtra("knowledgeId",(String)msg.obj);
                    startActivity(intent);
                }
                // Other message codes are ignored here and passed to the base Handler.
                super.handleMessage(msg);
            }
        };
    }

    private void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");//原生title
        url = intent.getStringExtra("shareUrl");
        isShowNativeHead = intent.getBooleanExtra("show_native_head", true);
        activity = this;
    }

    private void initWebView() {
        mWebView = (X5WebView) findViewById(R.id.share_web_webView);
        GlobalH5UrlDefine.setWebViewClient(mWebView);
        // Page JavaScript reaches TbcJavascriptInterface under the global name mobile_android.
        mWebView.addJavascriptInterface(new TbcJavascriptInterface(this, mWebView), "mobile_android");
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(url);
        // Every appended parameter starts with '&', so the shareUrl extra is expected to already
        // contain a query string.
        urlBuilder.append("&mobileType=android");
        urlBuilder.append("&cloud_version="+ AppInfoUtil.getVersionName());
        urlBuilder.append("&eln_session_id="+ MainApplication.getSessionId());
        // log the URL without the session id
        LogUtil.debug(urlBuilder.substring(0, urlBuilder.lastIndexOf("&eln_session_id=")));
        mWebView.loadUrl(urlBuilder.toString());
        mProgressBar = (ProgressBar) findViewById(R.id.share_web_progressbar);
        mWebView.setWebChromeClient(new ProgressBarWebChromeClient());
        mWebView.setWebViewClient(new MyShareClient());
    }

    private class ProgressBarWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
            // At 100 the bar is hidden; nothing here makes it visible again for later loads.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    private class MyShareClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // toGrade is tested first, so a page URL with both toGrade and knowledgeId still hides
            // the share button.
            if (url.contains("toGrade")){
                tbcImgButton.setVisibility(View.GONE);
            }else if (url.contains("toKnowledgeView") || url.contains("knowledgeId") || url.contains("toQuestionDetail") ||url.contains("toTopic/")){
                tbcImgButton.setVisibility(View.VISIBLE);
            }else {
                tbcImgButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The WebView is detached from its parent and its child views are removed before
            // destroy is called on it.
            ViewParent mWebViewParent = mWebView.getParent();
            if (mWebViewParent != null) {
                ((ViewGroup) mWebViewParent).removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // With page history, back moves within the WebView and consumes the key; otherwise
            // IndexActivity is started and the key still falls through to the default handling.
            if (mWebView.canGoBack()) {
                mWebView.goBack();// 后退
                return true;
            }else {
                startActivity(new Intent(ShareWebViewActivity.this, IndexActivity.class));
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Tests the launch URL from the intent, not the page currently shown, to pick which page
        // script's share function to call.
        if (url.contains("toKnowledgeView") || url.contains("knowledgeId")){
            mWebView.loadUrl("javascript:KM.share()");
        } else if (url.contains("toQuestionDetail") || url.contains("toTopic")){
            mWebView.loadUrl("javascript:QA.share()");
        }
    }

}

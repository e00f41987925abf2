/*
 * Shows a web page on its own layout, loading the web_url extra in an X5WebView with DOM storage
 * and JavaScript on, plus a progress bar and a title bar. onCreate fixes the order: inflate the
 * layout, read the extras, set up the title and progress bar, then build and load the URL, because
 * the web view callbacks use mProgressBar. The URL always gets session, device, corp and version
 * parameters, placed before any fragment or existing query. onBackPressedSupport walks page
 * history first, while the return button closes at once.
 */
package com.galmetra.android.defaults.tam.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.x5.TbcJavascriptInterface;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.eim.util.EimPopupActUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class TamWebViewNewActivity extends BaseAppCompatActivity {
    private String home_url;
    private String scanUrl;
    private String referenceTitle;
    private String mImmediatelyFinishedId;
    private ProgressBar mProgressBar;
    private TextView mTitleTextView;
    private String titleText;
    X5WebView webView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tam_web_view_new);
        // Extras are read before initTitleLayout, which shows referenceTitle.
        initData();
        if (StringUtils.isNotEmpty(mImmediatelyFinishedId)) {
            EimPopupActUtil.finishedMaterialId = mImmediatelyFinishedId;
        }
        // Must precede initWebView: MyWebChromeClient writes to mProgressBar, which is found here.
        initTitleLayout();
        initWebView();
    }

    private void initData() {
        Intent intent = getIntent();
        referenceTitle = intent.getStringExtra("web_title");
        mImmediatelyFinishedId = intent.getStringExtra("IMMEDIATELY_FINISHED_MATERIAL_ID");
    }

    @SuppressLint("SetJavaScriptEnabled") private void initWebView() {
        webView = findViewById(R.id.tam_new_web);
        final WebSettings webSetting = webView.getSettings();
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        // 设置WebView的客户端
        webView.setWebViewClient(new MyWebClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        // getUrl reads the extra again each time; a missing web_url would make indexOf fail, so
        // the extra is required.
        int index = getUrl().indexOf("?");
        if (index == -1) {
            //原来没有？在后面拼接?
            int associativeIndex = getUrl().indexOf("#");
            if (associativeIndex != -1) {
                //说明链接中带有#
                scanUrl = getUrl().substring(0, associativeIndex);
            } else {
                scanUrl = getUrl();
            }
            StringBuilder urlBuilder = new StringBuilder(scanUrl);
            urlBuilder.append("?eln_session_id=").append(MainApplication.getSessionId());
            urlBuilder.append("&mobileType=android");
            urlBuilder.append("&corp_code=").append(MainApplication.getCorpCode());
            urlBuilder.append("&cloud_version=").append(AppInfoUtil.getVersionName());
            if (associativeIndex != -1) {
                urlBuilder.append(getUrl().substring(associativeIndex));
            }
            webView.loadUrl(urlBuilder.toString());
        } else {
            //原来有？在后面拼接&
            scanUrl = getUrl().substring(0, index + 1);
            StringBuilder urlBuilder = new StringBuilder(scanUrl);
            urlBuilder.append("eln_session_id=").append(MainApplication.getSessionId());
            urlBuilder.append("&mobileType=android");
            urlBuilder.append("&corp_code=").append(MainApplication.getCorpCode());
            urlBuilder.append("&cloud_version=").append(AppInfoUtil.getVersionName());
            urlBuilder.append("&").append(getUrl().substring(index + 1));
            webView.loadUrl(urlBuilder.toString());
            LogUtil.debug("urlBuilder", "    -----------" + scanUrl);
        }

        // Page scripts reach the TbcJavascriptInterface under the name mobile_android.
        TbcJavascriptInterface tbcJavascriptInterface = new TbcJavascriptInterface(this, webView);
        webView.addJavascriptInterface(tbcJavascriptInterface, "mobile_android");
    }

    private void initTitleLayout() {
        //返回按钮
        TextView returnBtn = findViewById(R.id.return_btn);
        initFinishBtn(returnBtn);
        //标题
        mTitleTextView = findViewById(R.id.tam_webview_title_tv);
        if (mTitleTextView != null) {
            if (StringUtils.isNotEmpty(referenceTitle)) {
                mTitleTextView.setText(referenceTitle);
            } else if (StringUtils.isNotEmpty(titleText)) {
                mTitleTextView.setText(titleText);
            }
        }
        mProgressBar = findViewById(R.id.tam_web_new_progressbar);
    }

    private String getUrl() {
        String url = getIntent().getStringExtra("web_url");
        home_url = url;
        LogUtil.debug("url------------>", url);
        return url;
    }

    /**
     * Replaces the inherited handling: the return button always finishes the activity, skipping
     * page history; a null view is ignored.
     */
    @Override
    protected void initFinishBtn(View backBtn) {
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    @Override public void onBackPressedSupport() {
        // Steps back through the page history and finishes only when there is nothing left to go
        // back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
    class MyWebClient extends WebViewClient {

        @Override public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }

        /**
         * Returning false keeps every link inside this web view instead of handing it to another
         * app.
         */
        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

    }

    class MyWebChromeClient extends WebChromeClient {

        /**
         * newProgress runs up to 100; the bar is hidden at 100 and nothing here shows it again for
         * later pages.
         */
        @Override public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            titleText = title;
        }
    }

}

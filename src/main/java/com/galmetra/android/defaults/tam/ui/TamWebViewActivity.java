/*
 * Shows a web page in an X5WebView inside the BaseWebViewActivity frame, with a title bar inflated
 * from the tam_webview layout. Intent extras give the URL (web_url), an optional fixed title
 * (web_title) and an optional material id copied, when non-empty, into
 * EimPopupActUtil.finishedMaterialId. initWebView loads the URL, adding device and corp parameters
 * for activity links, and exposes a TbcJavascriptInterface to page scripts as mobile_android. The
 * back key walks the page history before closing the activity.
 */
package com.galmetra.android.defaults.tam.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.TbcJavascriptInterface;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.eim.util.EimPopupActUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;

public class TamWebViewActivity extends BaseWebViewActivity {
    private String home_url;
    private String scanUrl;
    private TextView mTitleTextView;
    private String referenceTitle;
    X5WebView tbcWebView;
    private String mImmediatelyFinishedId;

    /**
     * initData runs before super.onCreate so referenceTitle is already set if the base class
     * builds the title bar during its own onCreate.
     */
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        initData();
        super.onCreate(savedInstanceState);
        // The shared static id is only overwritten when the extra is non-empty; otherwise any
        // earlier value stays.
        if (StringUtils.isNotEmpty(mImmediatelyFinishedId)) {
            EimPopupActUtil.finishedMaterialId = mImmediatelyFinishedId;
        }
    }

    private void initData() {
        Intent intent = getIntent();
        referenceTitle = intent.getStringExtra("web_title");
        mImmediatelyFinishedId = intent.getStringExtra("IMMEDIATELY_FINISHED_MATERIAL_ID");
    }

    @Override protected View initTitleLayout() {
        View titleLayoutView = LayoutInflater.from(this).inflate(R.layout.tam_webview, null);
        //返回按钮
        TextView finishBtn = titleLayoutView.findViewById(R.id.return_btn);
        initFinishBtn(finishBtn);
        //标题
        mTitleTextView = titleLayoutView.findViewById(R.id.tam_webview_title_tv);
        if (mTitleTextView != null && StringUtils.isNotEmpty(referenceTitle)) {
            mTitleTextView.setText(referenceTitle);
        }
        return titleLayoutView;
    }

    @Override protected TextView showPageTitle() {
        return StringUtils.isNotEmpty(referenceTitle) ? null : mTitleTextView;
    }

    @Override protected void initWebView(@NonNull X5WebView tbcWebView) {
        this.tbcWebView = tbcWebView;
        //设置加载监听
        GlobalH5UrlDefine.setWebViewClient(this.tbcWebView);
        //活动页面链接：拼接参数后加载
        if (getUrl().contains("wx/html/front/index.do") && getUrl().contains("tmsActivity")) {
            // The query is split at the first '?': for ...index.do?tmsActivity=1 with corp C and
            // version V the loaded URL is
            // ...index.do?&mobileType=android&corp_code=C&cloud_version=V&tmsActivity=1.
            int index = getUrl().indexOf("?");
            scanUrl = getUrl().substring(0, index + 1);
            String urlBuilder = scanUrl + "&mobileType=android&corp_code=" + MainApplication.getCorpCode() + "&cloud_version="
                    + AppInfoUtil.getVersionName() + "&" + getUrl().substring(index + 1);
            this.tbcWebView.loadUrl(urlBuilder);
        } else {
            tbcWebView.loadUrl(getUrl());
        }
        TbcJavascriptInterface tbcJavascriptInterface = new TbcJavascriptInterface(this, this.tbcWebView);
        tbcWebView.addJavascriptInterface(tbcJavascriptInterface, "mobile_android");
    }

    private boolean isHomePage(String url) {
        return home_url != null && home_url.equals(url);
    }

    /**
     * Re-reads the web_url extra on every call and records it in home_url; the extra must be
     * present, since callers call contains and indexOf on the result.
     */
    private String getUrl() {
        String url = getIntent().getStringExtra("web_url");
        home_url = url;
        LogUtil.debug("url------------>", url);
        return url;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听back键
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Only a back key-down is consumed; the page history is popped first and the activity
            // closes when it is empty.
            if (tbcWebView.canGoBack()) {
                tbcWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Hosts a portrait X5 web page for a single course resource, with the window's secure flag set and
 * the page address built from intent extras. onCreate reads the extras in initData. initView then
 * maps resourceType to a route with getType, builds the H5 URL from session, corp and version
 * query parameters plus a hash route, and loads it. The isFinish flag is cleared in initView and
 * set by the page-finished callback. It decides whether the close button and the back key run the
 * page's exitH5Study script or finish the activity. Back first walks the web history, and
 * onDestroy detaches and destroys the web view.
 */
package com.galmetra.android.defaults.els.ui.detail.index;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.TbcJavascriptInterface;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * @Description: 微课,助学助考的系统自带页面
 */
public class ElsMicroActivity extends BaseAppCompatActivity {
    private ProgressBar mProgressBar;
    //课程id
    private String courseId = "";
    //课程内容id
    private String scoId = "";
    //课程创建code
    private String createCorpCode = "";
    //评价，测试，问卷等：EVALUATION、EXAM、QUESTIONNAIRE;微课：MICRO_COURSE;
    private String resourceType = "";
    //微课页面路径
    private String microType = "";
    /**
     * Set as the title only when non-empty; otherwise the layout's own title text stays.
     */
    private String resourceTitle = "";
    //微课的launchfileId
    private String launchFileId = "";
    private X5WebView mWebView;
    private TextView titleText;
    /**
     * While false, the close button and back key call finish() directly. Once true, they run
     * javascript:exitH5Study() instead and the activity stays open.
     */
    private boolean isFinish;

    /**
     * Intent extra keys read once in initData. They are public static but not final, so assigning
     * one changes the key for every later read.
     */
    public static String COURSE_ID = "courseId";
    public static String SCO_ID = "scoId";
    public static String CREATE_CORPCODE = "createCorpCode";
    public static String RESOURCE_TYPE = "resourceType";
    public static String RESOURCE_TITLE = "resourceTitle";
    public static String LAUNCHFILE_ID = "launchFileId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AppCommonUtil.addWindowFlagSecure(getWindow(), "up_my_course");
        setContentView(R.layout.activity_els_micro);
        initCloseBtn();
        // initData must run before initView, because initView reads these fields to build the
        // title and the URL.
        initData();
        initView();
    }

    private void initCloseBtn() {
        TextView closeBtn = (TextView) findViewById(R.id.return_btn);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same decision as finishPage, but without the history step: the close button
                    // never goes back in the web history.
                    if (isFinish) {
                        mWebView.loadUrl("javascript:exitH5Study()");
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    private void initView() {
        isFinish = false;
        titleText = (TextView) findViewById(R.id.els_micro_web_title_tv);
        if (StringUtils.isNotEmpty(resourceTitle)) {
            titleText.setText(resourceTitle);
        }
        mProgressBar = (ProgressBar) findViewById(R.id.els_micro_web_progressbar);
        mWebView = (X5WebView) findViewById(R.id.els_micro_web);

        WebSettings ws = mWebView.getSettings();
        //启用支持javascript
        ws.setJavaScriptEnabled(true);
        //自适应屏幕
        ws.setUseWideViewPort(true);
        //支持本地文件的读取
        ws.setAllowFileAccess(true);
        //支持缩放
        ws.setSupportZoom(true);
        ws.setLoadWithOverviewMode(true);

        // A null RESOURCE_TYPE extra makes getType's String switch throw NullPointerException, so
        // callers must always send it.
        microType = getType(resourceType);
        StringBuilder urlSb = new StringBuilder();
        // Example: resourceType "EXAM" gives the hash
        // "#mobileMicroCourse/answerIndex/tiny_exam/<courseId>/<scoId>/<launchFileId>/<createCorpCode>".
        // Values are appended without encoding, and a missing extra becomes the text "null" in its
        // segment.
        urlSb.append("http://").append(AppEnvConstants.host).append(GlobalH5UrlDefine.microUrl);
        //增加相应参数
        //session_id:会话id
        urlSb.append("?eln_session_id=" + MainApplication.getSessionId());
        //企业code
        urlSb.append("&corp_code=" + MainApplication.getCorpCode());
        //应用版本号
        urlSb.append("&cloud_version=" + AppInfoUtil.getVersionName());
        //设备类型
        urlSb.append("&mobileType=android");
        //课程id
        urlSb.append("&courseId=" + courseId);
        //微课页面路由
        urlSb.append("#mobileMicroCourse");
        //资料/ 评价，测试，问卷
        urlSb.append("/" + microType);

        //ID
        urlSb.append("/" + courseId);
        //scoid
        urlSb.append("/" + scoId);
        //launchFileId
        urlSb.append("/" + launchFileId);
        //课程创建企业
        urlSb.append("/" + createCorpCode);

        LogUtil.debug("okhttpurlElsMicroActivity==", urlSb.toString());
        // 加载地址
        mWebView.loadUrl(urlSb.toString());

        mWebView.setWebChromeClient(new ProgressBarWebChromeClient());
        // Exposes TbcJavascriptInterface to page scripts under the global name mobile_android.
        mWebView.addJavascriptInterface(new TbcJavascriptInterface(this, mWebView), "mobile_android");

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Set on every page finish, including later navigations, and never reset to false
                // afterwards.
                isFinish = true;
            }
        });
    }


    /**
     * 获取页面数据
     */
    private void initData() {
        Intent intent = getIntent();
        courseId = intent.getStringExtra(COURSE_ID);
        scoId = intent.getStringExtra(SCO_ID);
        createCorpCode = intent.getStringExtra(CREATE_CORPCODE);
        resourceType = intent.getStringExtra(RESOURCE_TYPE);
        resourceTitle = intent.getStringExtra(RESOURCE_TITLE);
        launchFileId = intent.getStringExtra(LAUNCHFILE_ID);
    }

    /**
     * Maps the five known types to route segments. Any other non-null value passes through
     * unchanged as the route, so "DOC" yields "/DOC".
     */
    private String getType(String resourceType) {
        String returnValue = resourceType;
        switch (resourceType) {
            case "EVALUATION":
                returnValue = "answerIndex/tiny_evaluate";
                break;
            case "EXAM":
                returnValue = "answerIndex/tiny_exam";
                break;
            case "MICRO_COURSE":
                returnValue = "content";
                break;
            case "MICRO_WEBSITE":
                returnValue = "microWebsite/micro_website";
                break;
            case "QUESTIONNAIRE":
                returnValue = "answerIndex/tiny_survey";
                break;
            default:
                break;
        }
        return returnValue;
    }


    /**
     * webivew 进度
     */
    private class ProgressBarWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress runs from 0 to 100. At 100 the bar is hidden, and nothing here shows it
            // again, so later loads in this activity show no progress.
            mProgressBar.setProgress(newProgress);
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }


    @Override
    protected void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
        super.onResume();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        // Only the down event of back is consumed; the up event and all other keys go to the
        // superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishPage();
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Detaches the web view from its layout before destroying it.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }

            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }


    private void finishPage() {
        // Back steps through the page history first. Only at the first page does it fall back to
        // the isFinish decision.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            if (isFinish) {
                mWebView.loadUrl("javascript:exitH5Study()");
            } else {
                finish();
            }
        }
    }
}

package com.galmetra.android.defaults.app.business.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.billy.cc.core.component.CC;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.x5.TbcJavascriptInterface;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.km.ui.KnowledgeDownloadActivity;
import com.galmetra.android.defaults.live.util.LiveShare;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The app's general H5 screen. Extras: "url" (the page), "title" (a fixed title; without it the
 * page's own title is shown), "appCode", "popularizeId", and the keys FROM, channel and channelId
 * naming where the page was opened from. The page talks to the app through "mobile_android" and
 * posts to the handler: 100 download a knowledge item (obj: its id), 105 go to TMS (obj: Pair of
 * task id and date), 106 share to the colleague circle (obj: the share); 101 and 102 as in
 * BaseWebViewActivity.
 */
public class AppWebViewActivity extends BaseWebViewActivity {

    /**
     * Extra keys naming where the page was opened from; read by code outside this class.
     */
    public static final String FROM = "from";
    public static final String channel = "channel";
    public static final String channelId = "channel_id";

    public static final int MSG_KM_DOWNLOAD = 100;
    public static final int MSG_GO_TMS = 105;
    public static final int MSG_SHARE_TO_CIRCLE = 106;

    /** The same handler as BaseWebViewActivity's: messages reach the web screen in front. */
    public static Handler handler = BaseWebViewActivity.handler;

    private static final String JS_BRIDGE_NAME = "mobile_android";

    private String mUrl;
    private String mTitle;
    private String mAppCode;
    private TextView mTitleView;
    private ImageView mRightView;
    private X5WebView mWebView;
    private boolean mChangeTitleOnPageFinished = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read first: the base onCreate builds the title bar and loads the page.
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("url");
        mTitle = intent.getStringExtra("title");
        mAppCode = intent.getStringExtra("appCode");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View initTitleLayout() {
        View bar = LayoutInflater.from(this).inflate(R.layout.appui_web_title, null);
        View back = bar.findViewById(R.id.appui_web_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleView = bar.findViewById(R.id.appui_web_title);
        mRightView = bar.findViewById(R.id.appui_web_right);
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleView.setText(mTitle);
        }
        return bar;
    }

    @Override
    protected TextView showPageTitle() {
        // The title view is handed out only while the page may still set the title: no fixed
        // "title" extra, and the page has not turned the update off.
        return TextUtils.isEmpty(mTitle) && mChangeTitleOnPageFinished ? mTitleView : null;
    }

    @Override
    protected void initWebView(@NonNull X5WebView webView) {
        mWebView = webView;
        // The bridge gets mTitleView and mRightView as they are at this point. If initTitleLayout
        // has not run yet, they are null and the page cannot change the title bar.
        addJavascriptBridge(webView);
        // This client replaces the one X5WebView sets in its own init, so that client's file: and
        // other-scheme handling does not apply on this screen.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only http and https links are handled here. Returning false for any other scheme
                // lets the web view load it itself.
                if (url != null && (url.startsWith("http:") || url.startsWith("https:"))) {
                    String host = Uri.parse(url).getHost();
                    // Links to the host of the starting url stay in this view, compared without
                    // case. A subdomain counts as another host and goes to an outside app.
                    if (host != null && host.equalsIgnoreCase(Uri.parse(mUrl).getHost())) {
                        view.loadUrl(url);
                    } else {
                        try {
                            // If no app can open the link, it is dropped and the page stays as it
                            // is.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException ignored) {
                        }
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String pageTitle = view.getTitle();
                // A title that starts with "http" is taken to be an address rather than a page
                // title, and is not shown.
                if (mChangeTitleOnPageFinished && TextUtils.isEmpty(mTitle) && mTitleView != null
                        && !TextUtils.isEmpty(pageTitle) && !pageTitle.startsWith("http")) {
                    mTitleView.setText(pageTitle);
                }
            }
        });
        // The client and bridge are set before this check, but an empty url never loads: the
        // screen shows a toast and closes.
        if (TextUtils.isEmpty(mUrl)) {
            ActivityUtils.showShortToast(this, R.string.appui_url_empty);
            finish();
            return;
        }
        webView.loadUrl(mUrl);
    }

    /** The page's script bridge, TbcJavascriptInterface, with this screen's title and right button. */
    private void addJavascriptBridge(X5WebView webView) {
        webView.addJavascriptInterface(new TbcJavascriptInterface(this, webView)
                .setTitleTextView(mTitleView).setRightImageView(mRightView), JS_BRIDGE_NAME);
    }

    /** False once the page has set its own title, so a later page load does not replace it. */
    public void setOnPageFinishedChangeWebTitle(boolean change) {
        // True by default. Once false, page loads never replace the title.
        mChangeTitleOnPageFinished = change;
    }

    public String getAppCode() {
        return mAppCode;
    }

    @Override
    protected void handleWebMessage(Message msg) {
        switch (msg.what) {
            case MSG_KM_DOWNLOAD:
                // A null obj means no download is opened; any other obj's toString() is used as
                // the knowledge id.
                openKnowledgeDownload(msg.obj == null ? null : msg.obj.toString());
                break;
            case MSG_GO_TMS:
                // Anything but a Pair is passed on as null, and TMS then opens without task id and
                // date.
                goTms(msg.obj instanceof Pair ? (Pair<?, ?>) msg.obj : null);
                break;
            case MSG_SHARE_TO_CIRCLE:
                onShareToColleagueCircle(msg.obj);
                break;
            default:
                // Codes not handled here, such as 101 and 102, go to the base handler.
                super.handleWebMessage(msg);
                break;
        }
    }

    private void openKnowledgeDownload(String knowledgeId) {
        if (TextUtils.isEmpty(knowledgeId)) {
            return;
        }
        Intent intent = new Intent(this, KnowledgeDownloadActivity.class);
        intent.putExtra("knowledgeId", knowledgeId);
        startActivity(intent);
    }

    /** TMS (offline training) is opened through the task component, which knows the app. */
    private void goTms(Pair<?, ?> taskAndDate) {
        CC.Builder builder = CC.obtainBuilder("biz_task_provide")
                .setActionName("task_click_offline_courses_provide")
                .setContext(this);
        if (taskAndDate != null) {
            // Both parts of the Pair are added as they are, even when one is null.
            builder.addParam("taskId", taskAndDate.first);
            builder.addParam("date", taskAndDate.second);
        }
        builder.build().call();
    }

    /** The page's share is published to the colleague circle as the user's post. */
    protected void onShareToColleagueCircle(Object share) {
        // Null or any other type is dropped without a message.
        if (!(share instanceof ColleagueShare)) {
            return;
        }
        WorkmateCircleItem item = new WorkmateCircleItem();
        item.setImColleagueShare((ColleagueShare) share);
        LiveShare.publishToCircle(this, item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first and reaches the base only when there is none.
        // The title bar's back button closes the screen regardless.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

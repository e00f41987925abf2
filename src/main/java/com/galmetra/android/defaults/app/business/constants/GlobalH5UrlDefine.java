package com.galmetra.android.defaults.app.business.constants;

import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Protocols and paths of the server's H5 pages (prefixed with AppEnvConstants.host).
 */
public class GlobalH5UrlDefine {

    public static final String http = "http://";
    /** The protocol the H5 ("wx") pages are opened with. */
    public static final String wxProtocol = "http://";
    public static final String protocol = "http://";

    /** Race ("我司达人") detail page. */
    public static final String raceDetailUrl = "/race-mobile/html/raceDetail.html";
    /** Micro-course / micro-site page. */
    public static final String microUrl = "/els/html/micro/microCourse.html";

    /**
     * Keeps http(s) links inside the web view; other schemes (tel:, mailto:, app links) go to the
     * system.
     */
    public static void setWebViewClient(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Null and http(s) URLs return false, so the web view loads them itself.
                if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // NEW_TASK is needed because the view's context need not be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                } catch (RuntimeException e) {
                    // no app handles the scheme: ignore the link
                }
                // Other schemes are always consumed here, even when no app takes them, so the view
                // never tries to load them.
                return true;
            }
        });
    }
}

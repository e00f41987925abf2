package com.galmetra.android.defaults.app.business.x5;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The app's web view on Tencent X5 (falls back to the system web view when the X5 core is not
 * there). Scripts, DOM storage and wide view port are on, and links open inside the view.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        init();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // In the layout editor the settings are left alone and no client is set.
        if (isInEditMode()) {
            return;
        }
        WebSettings settings = getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setAllowFileAccess(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            settings.setDefaultTextEncodingName("utf-8");
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            // Media on a page may start playing without a tap.
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        // Pages open in this view instead of handing the link to a browser.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) {
                    return false;
                }
                if (url.startsWith("file:")) {
                    // Local files open only from a page that is itself local.
                    String current = view.getUrl();
                    // A file: link from a page that is not itself file: is swallowed. Returning
                    // true with no load leaves the page where it is.
                    if (current == null || !current.startsWith("file:")) {
                        return true;
                    }
                }
                if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")) {
                    view.loadUrl(url);
                    return true;
                }
                // Other schemes (tel:, mailto:, app links) go to the app that handles them.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // The view's context may not be an activity, and starting an activity from a
                    // non-activity context needs a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // nothing handles it: stay on the page
                }
                // True in every case, so the web view itself never loads a scheme it cannot show.
                return true;
            }
        });
    }
}

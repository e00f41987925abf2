package com.galmetra.lib.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * X5 WebView with a two-way Java/JavaScript bridge: native handlers registered here can be called
 * by the page ({@code WebViewJavascriptBridge.callHandler}), and the page's handlers are called
 * with {@link #callHandler}. Calls made before the page has loaded wait for it.
 */
public class BridgeWebView extends WebView {

    /**
     * Messages from the page arrive on a WebView thread and are posted here, so the messenger's
     * maps and queue are changed on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final BridgeMessenger messenger = new BridgeMessenger(new BridgeMessenger.ScriptRunner() {
        @Override
        public void run(String script) {
            evaluateJavascript(script, null);
        }
    });

    private boolean needClearHistory = false;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The name must match the object the page script reads,
        // window.WebViewJavascriptBridgeNative. The page sees only the @JavascriptInterface method
        // send.
        addJavascriptInterface(new NativeSide(), BridgeScript.NATIVE_INTERFACE);
        setWebViewClient(new BridgeWebViewClient());
    }

    /** Registers (or, with a null handler, removes) a handler the page can call by name. */
    public <D, R> void registerHandler(String handlerName, BridgeHandler<D, R> handler) {
        messenger.registerHandler(handlerName, handler);
    }

    /**
     * Calls the page's handler {@code handlerName} with {@code data} (sent as JSON); the answer
     * goes to {@code callBack}, which may be null.
     */
    public <T> void callHandler(final String handlerName, final Object data, final CallBackFunction<T> callBack) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                messenger.callHandler(handlerName, data, callBack);
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        // A new document drops the injected script, so later calls wait for the new page.
        if (messenger != null && url != null && !url.startsWith("javascript:")) {
            messenger.onPageLoading();
        }
        super.loadUrl(url);
    }

    /** When true, the history is cleared once the next page has loaded (then it is false again). */
    public boolean getNeedClearHistory() {
        return needClearHistory;
    }

    public void setNeedClearHistory(boolean needClearHistory) {
        this.needClearHistory = needClearHistory;
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the call runs at once, keeping its order with the caller's other
        // main-thread work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /** What the page script sends through; called on a WebView thread. */
    private final class NativeSide {
        @JavascriptInterface
        public void send(final String json) {
            // Posted, not run here, because the messenger is not touched from the WebView thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    messenger.handleMessageFromPage(json);
                }
            });
        }
    }

    private final class BridgeWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // This also catches navigations that do not go through loadUrl, such as links,
            // redirects and going back.
            messenger.onPageLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Cleared once the new page has loaded, so going back cannot reach the pages before
            // it.
            if (needClearHistory) {
                needClearHistory = false;
                view.clearHistory();
            }
            // This runs on every finish. If a page finishes twice, the script's guard makes the
            // second injection a no-op.
            messenger.onPageReady();
        }
    }
}

package com.galmetra.android.defaults.exam;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Test support for the exam tests: the bridge page's side of the talk between app and page (the
 * backend and sign-in: SignedIn).
 */
public final class ExamTestSupport {

    private ExamTestSupport() {
    }

    /** The system WebView inside the app's bridge view (X5 falls back to it here). */
    public static WebView systemWebView(View bridgeView) {
        // The cast assumes the bridge view is a ViewGroup whose first child is the system WebView;
        // any other layout fails here with a ClassCastException.
        return (WebView) ((ViewGroup) bridgeView).getChildAt(0);
    }

    /** The page has loaded: the bridge script goes in and the calls that waited are sent. */
    public static void pageFinished(WebView webView) {
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
    }

    /** The last message the app sent to the page, as {handlerName, data, callbackId}. */
    public static JsonObject lastMessageToPage(WebView webView) {
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // The evaluated script wraps the message in a call, so cutting from the first '{' to the
        // last '}' keeps the whole outer JSON object; a script without braces makes substring
        // throw.
        return JsonParser.parseString(js.substring(js.indexOf('{'), js.lastIndexOf('}') + 1)).getAsJsonObject();
    }

    /** Sends a message from the page to the app, as the page's bridge script does. */
    public static void pageSends(WebView webView, JsonObject message) {
        Object nativeSide = shadowOf(webView).getJavascriptInterface("WebViewJavascriptBridgeNative");
        try {
            java.lang.reflect.Method send = nativeSide.getClass().getMethod("send", String.class);
            // Needed when the declaring class is not public, or invoke would fail.
            send.setAccessible(true);
            send.invoke(nativeSide, message.toString());
        } catch (Exception e) {
            // Any reflection failure becomes a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }
}

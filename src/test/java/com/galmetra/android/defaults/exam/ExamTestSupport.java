package com.galmetra.android.defaults.exam;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.stub.server.StubServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import rx.Observer;

/**
 * Test support for the exam tests: the backend stand-in with zhangsan signed in through the app's
 * own sign-in chain, and waiting on the main looper for results.
 */
public final class ExamTestSupport {

    private ExamTestSupport() {
    }

    /** Starts the stand-in, points the app at it and signs zhangsan in; returns the server URL. */
    public static String startAndSignIn() {
        String server = StubServer.start();
        MainApplication.setSessionId("");
        MainApplication.setSecretKey("");
        MainApplication.setUserInfo(null);
        TbcSharedpreferences.save(AppEnvConstants.KEY_ENV_HOST, "localhost:" + URI.create(server).getPort());
        AppEnvConstants.init(RuntimeEnvironment.getApplication());
        final boolean[] done = new boolean[1];
        SessionUtil.baseLogin("lbox", "zhangsan", "Passw0rd!", "", null).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
                done[0] = true;
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError("sign-in failed", e);
            }

            @Override
            public void onNext(String s) {
            }
        });
        waitFor("sign-in", () -> done[0]);
        // blankj's SPUtils keeps the preferences of the first test's application; in the app both
        // stacks read the same file, so the session goes where the new stack reads it.
        TbcSPUtils.INSTANCE.getSP().put("SESSIONID", MainApplication.getSessionId());
        TbcSPUtils.INSTANCE.getSP().put("SECRETKEY", MainApplication.getSecretKey());
        TbcSPUtils.INSTANCE.getSP().put("CURRENTUSER", new Gson().toJson(MainApplication.getUserInfo()));
        return server;
    }

    /** The system WebView inside the app's bridge view (X5 falls back to it here). */
    public static WebView systemWebView(View bridgeView) {
        return (WebView) ((ViewGroup) bridgeView).getChildAt(0);
    }

    /** The page has loaded: the bridge script goes in and the calls that waited are sent. */
    public static void pageFinished(WebView webView) {
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
    }

    /** The last message the app sent to the page, as {handlerName, data, callbackId}. */
    public static JsonObject lastMessageToPage(WebView webView) {
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        return JsonParser.parseString(js.substring(js.indexOf('{'), js.lastIndexOf('}') + 1)).getAsJsonObject();
    }

    /** Sends a message from the page to the app, as the page's bridge script does. */
    public static void pageSends(WebView webView, JsonObject message) {
        Object nativeSide = shadowOf(webView).getJavascriptInterface("WebViewJavascriptBridgeNative");
        try {
            java.lang.reflect.Method send = nativeSide.getClass().getMethod("send", String.class);
            send.setAccessible(true);
            send.invoke(nativeSide, message.toString());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void stop(String server) {
        StubServer.stop(server);
        MainApplication.setSessionId("");
        MainApplication.setSecretKey("");
        MainApplication.setUserInfo(null);
        TbcSharedpreferences.remove(AppEnvConstants.KEY_ENV_HOST);
        AppEnvConstants.init(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds, at most 20 s. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        waitFor(what, condition, 0);
    }

    /** As waitFor, moving the main looper's clock on by stepMillis each round (for delayed work). */
    public static void waitFor(String what, Callable<Boolean> condition, long stepMillis) {
        long deadline = System.currentTimeMillis() + 20_000;
        try {
            while (System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(stepMillis));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        assertTrue("timed out waiting for " + what, false);
    }
}

package com.galmetra.android.defaults.uc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.stub.server.StubServer;

import java.net.URI;
import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observer;

import org.robolectric.RuntimeEnvironment;

/**
 * For the tests of the sign-in, index and home jobs: the backend stand-in with the app's env_host
 * setting pointing at it, signing in through the app's own chain, and waiting for the app's
 * answers on the main looper.
 */
public final class Backend {

    public final String url;

    private Backend(String url) {
        this.url = url;
    }

    public static Backend start() {
        com.galmetra.testsupport.EarlierTests.forget();
        String url = StubServer.start();
        MainApplication.setSessionId("");
        MainApplication.setSecretKey("");
        MainApplication.setUserInfo(null);
        TbcSharedpreferences.save(AppEnvConstants.KEY_ENV_HOST, "localhost:" + URI.create(url).getPort());
        AppEnvConstants.init(RuntimeEnvironment.getApplication());
        return new Backend(url);
    }

    public void stop() {
        StubServer.stop(url);
        TbcSharedpreferences.remove(AppEnvConstants.KEY_ENV_HOST);
    }

    /** Signs in through SessionUtil, as the sign-in screens do. */
    public void signIn(String corpCode, String loginName, String password) {
        final boolean[] done = new boolean[2];
        SessionUtil.baseLogin(corpCode, loginName, password, "", null).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
                done[0] = true;
            }

            @Override
            public void onError(Throwable e) {
                done[0] = true;
                done[1] = true;
            }

            @Override
            public void onNext(String mode) {
            }
        });
        waitFor(() -> done[0]);
        assertTrue("sign-in of " + loginName + " failed", !done[1]);
    }

    /** The last verification code the stand-in sent to this phone number or email address. */
    public String outbox(String to) throws Exception {
        Request request = new Request.Builder().url(url + "/mobile/stub/outbox.do?to=" + to).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String body = response.body().string();
            int start = body.indexOf("\"result\":\"") + 10;
            return body.substring(start, body.indexOf('"', start));
        }
    }

    /** Runs the main looper until the condition holds (at most 20 s of real time). */
    public static void waitFor(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        try {
            while (!condition.call()) {
                assertTrue("no answer within 20 s", System.currentTimeMillis() < deadline);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(5);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for this long (real time), for answers that show as nothing. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

}

package com.galmetra.testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.init.InitCenter;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.stub.server.StubServer;

import java.net.URI;
import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;

import rx.Observable;
import rx.Observer;

/**
 * The tests' backend: the stand-in started, the app pointed at it through its env_host setting (as
 * SessionUtilTest does), a user signed in through SessionUtil.baseLogin and InitCenter as the
 * sign-in screens do, and the app's answers awaited on the main looper.
 */
public final class SignedIn {

    /**
     * The server's base URL, used for its requests and to stop it.
     */
    public final String server;

    private SignedIn(String server) {
        this.server = server;
    }

    /** The stand-in with zhangsan (u-1001) of corp lbox signed in. */
    public static SignedIn start() {
        return start("zhangsan", "Passw0rd!");
    }

    /** The stand-in with this colleague of corp lbox signed in. */
    public static SignedIn start(String loginName, String password) {
        return startSignedOut().signIn("lbox", loginName, password);
    }

    /** The stand-in with nobody signed in. */
    public static SignedIn startSignedOut() {
        // Forgotten first, so the values saved below are not hidden behind an earlier test's
        // cached preferences.
        EarlierTests.forget();
        String server = StubServer.start();
        MainApplication.setSessionId("");
        MainApplication.setSecretKey("");
        MainApplication.setUserInfo(null);
        // Only the port of the server's URL is used, with host localhost; init runs after the save
        // so it reads the new host.
        TbcSharedpreferences.save(AppEnvConstants.KEY_ENV_HOST, "localhost:" + URI.create(server).getPort());
        AppEnvConstants.init(RuntimeEnvironment.getApplication());
        return new SignedIn(server);
    }

    /** Signs in through SessionUtil; a refusal fails the test. */
    public SignedIn signIn(String corpCode, String loginName, String password) {
        // Blocks until the login answer; an error fails the test through await.
        await(SessionUtil.baseLogin(corpCode, loginName, password, "", null));
        // What the sign-in screens run after a login, so the app has the state it expects.
        InitCenter.initAfterLogin(RuntimeEnvironment.getApplication());
        return this;
    }

    /**
     * Undoes startSignedOut and signIn; init runs again after the host is removed so the app goes
     * back to its default host.
     */
    public void stop() {
        StubServer.stop(server);
        MainApplication.setSessionId("");
        MainApplication.setSecretKey("");
        MainApplication.setUserInfo(null);
        GlobalData.getInstance().setUserInfo((com.galmetra.lib.base.bean.UserInfoBean) null);
        MobileAppUtil.saveOpenMobileApps(null);
        TbcSharedpreferences.remove(AppEnvConstants.KEY_ENV_HOST);
        AppEnvConstants.init(RuntimeEnvironment.getApplication());
    }

    /** The last verification code the stand-in sent to this phone number or email address. */
    public String outbox(String to) throws Exception {
        Request request = new Request.Builder().url(server + "/mobile/stub/outbox.do?to=" + to).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String body = response.body().string();
            // 10 is the length of "result":" so start is the first character of the value.
            int start = body.indexOf("\"result\":\"") + 10;
            return body.substring(start, body.indexOf('"', start));
        }
    }

    /** The last item the observable gives, waiting on the main looper; fails on its error. */
    @SuppressWarnings("unchecked")
    public static <T> T await(Observable<T> observable) {
        // One-element arrays because the anonymous observer can only write through final
        // references.
        final Object[] result = new Object[1];
        final boolean[] done = new boolean[1];
        final Throwable[] error = new Throwable[1];
        observable.subscribe(new Observer<T>() {
            @Override
            public void onCompleted() {
                done[0] = true;
            }

            @Override
            public void onError(Throwable e) {
                error[0] = e;
                done[0] = true;
            }

            @Override
            public void onNext(T t) {
                // Only the last item is kept; with none, await returns null.
                result[0] = t;
            }
        });
        // done is set on both completion and error, so the wait ends either way.
        waitUntil(() -> done[0]);
        if (error[0] != null) {
            throw new AssertionError(error[0]);
        }
        return (T) result[0];
    }

    /** Runs the main looper until the condition holds, at most 60 s. */
    public static void waitUntil(Callable<Boolean> condition) {
        waitUntil(condition, 0);
    }

    /** As waitUntil, moving the main looper's clock on by stepMillis each round (for delayed work). */
    public static void waitUntil(Callable<Boolean> condition, long stepMillis) {
        // The limit is wall-clock time, as the looper's clock need not move.
        long deadline = System.currentTimeMillis() + 60_000;
        try {
            while (System.currentTimeMillis() < deadline) {
                // With stepMillis 0 only work already due runs; a positive step also runs work
                // delayed by up to that much.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
                if (condition.call()) {
                    return;
                }
                // The real pause lets background threads, such as network calls, move on between
                // rounds.
                Thread.sleep(5);
            }
        } catch (Exception e) {
            // An exception from the condition, or an interrupt, fails the test.
            throw new AssertionError(e);
        }
        fail("condition not met within 60 s");
    }

    /** Runs the main looper for this long (real time, the clock moving with it), for answers that show as nothing. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // A 10 ms step, so work delayed within the span also runs.
        waitUntil(() -> System.currentTimeMillis() >= end, 10);
    }
}

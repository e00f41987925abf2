package com.galmetra.android.defaults.res;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.stub.server.StubServer;

import java.net.URI;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import rx.Observable;
import rx.Observer;

/**
 * The res and vip tests' backend: the stand-in started, the app pointed at it and zhangsan signed
 * in through SessionUtil; results are awaited on the main looper.
 */
public final class ResTestSupport {

    private final String server;

    private ResTestSupport(String server) {
        this.server = server;
    }

    public static ResTestSupport signIn() {
        com.galmetra.testsupport.EarlierTests.forget();
        ResTestSupport support = new ResTestSupport(StubServer.start());
        MainApplication.setSessionId("");
        MainApplication.setSecretKey("");
        MainApplication.setUserInfo(null);
        TbcSharedpreferences.save(AppEnvConstants.KEY_ENV_HOST, "localhost:" + URI.create(support.server).getPort());
        AppEnvConstants.init(RuntimeEnvironment.getApplication());
        await(SessionUtil.baseLogin("lbox", "zhangsan", "Passw0rd!", "", null));
        return support;
    }

    public void stop() {
        StubServer.stop(server);
        MainApplication.setSessionId("");
        MainApplication.setSecretKey("");
        MainApplication.setUserInfo(null);
        MobileAppUtil.saveOpenMobileApps(null);
        TbcSharedpreferences.remove(AppEnvConstants.KEY_ENV_HOST);
        AppEnvConstants.init(RuntimeEnvironment.getApplication());
    }

    /** The last item the observable gives, waiting on the main looper; fails on its error. */
    @SuppressWarnings("unchecked")
    public static <T> T await(Observable<T> observable) {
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
                result[0] = t;
            }
        });
        waitUntil(() -> done[0]);
        if (error[0] != null) {
            throw new AssertionError(error[0]);
        }
        return (T) result[0];
    }

    /** Runs the main looper until the condition holds, at most 20 s. */
    public static void waitUntil(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        try {
            while (System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }
}

package com.galmetra.android.defaults.dis;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.stub.server.StubServer;

import java.net.URI;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import rx.Observer;

/**
 * The backend stand-in for the discover and circle tests, with a colleague signed in through the app's own sign-in.
 */
public final class DisBackend {

    public final String url;

    private DisBackend(String url) {
        this.url = url;
    }

    /** Starts the stand-in and signs loginName in. */
    public static DisBackend signIn(String loginName, String password) {
        com.galmetra.testsupport.EarlierTests.forget();
        DisBackend backend = new DisBackend(StubServer.start());
        TbcSharedpreferences.save(AppEnvConstants.KEY_ENV_HOST, "localhost:" + URI.create(backend.url).getPort());
        AppEnvConstants.init(RuntimeEnvironment.getApplication());
        final Throwable[] error = new Throwable[1];
        final boolean[] done = new boolean[1];
        SessionUtil.baseLogin("lbox", loginName, password, "", null).subscribe(new Observer<String>() {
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
            public void onNext(String mode) {
            }
        });
        until(() -> done[0]);
        assertNull(String.valueOf(error[0]), error[0]);
        return backend;
    }

    public void stop() {
        StubServer.stop(url);
        MainApplication.setSessionId("");
        MainApplication.setSecretKey("");
        MainApplication.setUserInfo(null);
        TbcSharedpreferences.remove(AppEnvConstants.KEY_ENV_HOST);
        AppEnvConstants.init(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper (where answers arrive) until the condition holds, at most 60 s. */
    public static void until(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 60_000;
        try {
            while (!condition.call()) {
                assertTrue("no answer within 60 s", System.currentTimeMillis() < deadline);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

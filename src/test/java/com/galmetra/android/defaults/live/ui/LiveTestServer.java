package com.galmetra.android.defaults.live.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.stub.server.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.concurrent.Callable;

import rx.Observer;

/** The backend stand-in for the live tests: start, sign a user in through the app, wait on the main looper, stop. */
final class LiveTestServer {

    private final String server = StubServer.start();

    LiveTestServer signIn(String loginName, String password) {
        MainApplication.setSessionId("");
        MainApplication.setUserInfo(null);
        TbcSharedpreferences.save(AppEnvConstants.KEY_ENV_HOST, "localhost:" + URI.create(server).getPort());
        AppEnvConstants.init(RuntimeEnvironment.getApplication());
        final boolean[] done = new boolean[1];
        SessionUtil.baseLogin("lbox", loginName, password, "", null).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
                done[0] = true;
            }

            @Override
            public void onError(Throwable e) {
                done[0] = true;
            }

            @Override
            public void onNext(String s) {
            }
        });
        waitFor(() -> done[0]);
        assertTrue("sign-in failed", !MainApplication.getSessionId().isEmpty());
        return this;
    }

    void stop() {
        StubServer.stop(server);
        MainApplication.setSessionId("");
        MainApplication.setUserInfo(null);
        TbcSharedpreferences.remove(AppEnvConstants.KEY_ENV_HOST);
        AppEnvConstants.init(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds, at most 20 s. */
    static void waitFor(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        try {
            while (!condition.call()) {
                assertTrue("condition not met within 20 s", System.currentTimeMillis() < deadline);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

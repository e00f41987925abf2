package com.galmetra.taskweb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.stub.server.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.concurrent.Callable;

import rx.Observer;

/**
 * Test support for the task and web tests: starts the backend stand-in, points the app at it (the
 * env_host setting, as SessionUtilTest does) and signs in as zhangsan through SessionUtil.baseLogin.
 */
public final class SignedIn {

    public final String server;

    private SignedIn(String server) {
        this.server = server;
    }

    public static SignedIn start() {
        com.galmetra.testsupport.EarlierTests.forget();
        String server = StubServer.start();
        TbcSharedpreferences.save(AppEnvConstants.KEY_ENV_HOST, "localhost:" + URI.create(server).getPort());
        AppEnvConstants.init(RuntimeEnvironment.getApplication());
        final boolean[] done = {false};
        final Throwable[] failed = {null};
        SessionUtil.baseLogin("lbox", "zhangsan", "Passw0rd!", "", null).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
                done[0] = true;
            }

            @Override
            public void onError(Throwable e) {
                failed[0] = e;
                done[0] = true;
            }

            @Override
            public void onNext(String s) {
            }
        });
        waitUntil(() -> done[0]);
        assertTrue("sign-in failed: " + failed[0], failed[0] == null);
        // What the post-login init does for the new stack: lib.base reads the user from GlobalData.
        GlobalData.getInstance().setUserInfo(TbcSharedpreferences.get("CURRENTUSER", ""));
        return new SignedIn(server);
    }

    public void stop() {
        StubServer.stop(server);
        MainApplication.setSessionId("");
        MainApplication.setSecretKey("");
        MainApplication.setUserInfo(null);
        TbcSharedpreferences.remove(AppEnvConstants.KEY_ENV_HOST);
        AppEnvConstants.init(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds, at most 20 s. */
    public static void waitUntil(Callable<Boolean> condition) {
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

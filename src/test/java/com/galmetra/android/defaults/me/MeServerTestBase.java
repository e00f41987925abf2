package com.galmetra.android.defaults.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.stub.server.StubServer;

import java.net.URI;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import rx.Observer;

/**
 * Tests of the me tab, tam, ry and eim against the backend stand-in, signed in as zhangsan (u-1001)
 * of corp lbox, as SessionUtilTest points the app at it.
 */
public abstract class MeServerTestBase {

    protected String server;

    @Before
    public void signInAtServer() {
        com.galmetra.testsupport.EarlierTests.forget();
        server = StubServer.start();
        MainApplication.setSessionId("");
        MainApplication.setSecretKey("");
        MainApplication.setUserInfo(null);
        TbcSharedpreferences.save(AppEnvConstants.KEY_ENV_HOST, "localhost:" + URI.create(server).getPort());
        AppEnvConstants.init(RuntimeEnvironment.getApplication());
        final boolean[] done = new boolean[1];
        SessionUtil.baseLogin("lbox", "zhangsan", "Passw0rd!", "", null).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {
                done[0] = true;
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            @Override
            public void onNext(Object o) {
            }
        });
        waitUntil(() -> done[0]);
        assertEquals("u-1001", MainApplication.getUserId_2());
    }

    @After
    public void stopServer() {
        StubServer.stop(server);
        MainApplication.setSessionId("");
        MainApplication.setSecretKey("");
        MainApplication.setUserInfo(null);
        GlobalData.getInstance().setUserInfo((com.galmetra.lib.base.bean.UserInfoBean) null);
        TbcSharedpreferences.remove(AppEnvConstants.KEY_ENV_HOST);
        AppEnvConstants.init(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper (where results arrive) until the condition holds, at most 20 s. */
    public static void waitUntil(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        try {
            while (!condition.call()) {
                assertTrue("condition not met within 20 s", System.currentTimeMillis() < deadline);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

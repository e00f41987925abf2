/*
 * Runs the real sign-in code against a StubServer started for each test. @Before saves the host
 * setting as "localhost:port" and re-runs AppEnvConstants.init. It also clears MainApplication's
 * session id, secret key and user, and keeps the appKey and appSecret the corp check overwrites.
 * @After undoes each of these, so static state does not leak into later tests in the same JVM.
 * Results come from RxJava Observables, which await collects into an Outcome.
 */
package com.galmetra.android.defaults.app.core.engine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.core.net.domain.AppOpenException;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.lib.base.api.UrlConstant;
import com.galmetra.stub.server.StubServer;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;
import rx.Observer;

/**
 * The first-commit sign-in chain (NetUtil corp check, SessionUtil.baseLogin) against the backend
 * stand-in. The app reaches the server through the env_host setting, as "localhost:port"; the corp
 * check then moves it to the address the server names for the corp (its own, 127.0.0.1:port).
 */
@RunWith(RobolectricTestRunner.class)
public class SessionUtilTest {

    /**
     * server is the stub's base url, and port is parsed from it.
     */
    private String server;
    private int port;
    /**
     * AppEnvConstants.appKey and appSecret are static and are rewritten by the corp check, so they
     * are saved here and restored after each test.
     */
    private String savedAppKey;
    private String savedAppSecret;

    @Before
    public void pointAppAtServer() {
        server = StubServer.start();
        port = URI.create(server).getPort();
        savedAppKey = AppEnvConstants.appKey;
        savedAppSecret = AppEnvConstants.appSecret;
        // The sign-in state is static on MainApplication. Resetting it makes the wrong-password
        // test's checks for an empty session and a null user meaningful.
        MainApplication.setSessionId("");
        MainApplication.setSecretKey("");
        MainApplication.setUserInfo(null);
        // The setting is saved before init so that init picks it up. The corp test's first
        // assertion checks this: host equals localhost:port.
        TbcSharedpreferences.save(AppEnvConstants.KEY_ENV_HOST, "localhost:" + port);
        AppEnvConstants.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServerAndRestoreEnv() {
        StubServer.stop(server);
        MainApplication.setSessionId("");
        MainApplication.setSecretKey("");
        MainApplication.setUserInfo(null);
        // Removing the setting and re-running init returns AppEnvConstants to whatever it derives
        // without the setting.
        TbcSharedpreferences.remove(AppEnvConstants.KEY_ENV_HOST);
        AppEnvConstants.init(RuntimeEnvironment.getApplication());
        // Restored after init, back to the values captured before the test.
        AppEnvConstants.appKey = savedAppKey;
        AppEnvConstants.appSecret = savedAppSecret;
    }

    @Test
    public void corpCheckMovesHostToTheCorpsServer() {
        assertEquals("localhost:" + port, AppEnvConstants.host);

        Outcome<String> out = await(NetUtil.getHostNameByCorpcode("lbox"));

        assertEquals("lbox", out.single());
        assertEquals("127.0.0.1:" + port, AppEnvConstants.host);
        assertEquals(server + "/mobile/", AppEnvConstants.baseUrl);
        assertEquals(server, UrlConstant.INSTANCE.getBASE_URL());
        assertEquals("lbox-app-key", AppEnvConstants.appKey);
        assertEquals("lbox-app-secret", AppEnvConstants.appSecret);
    }

    @Test
    public void wrongPasswordIsRefusedAndLeavesNobodySignedIn() {
        Outcome<String> out = await(SessionUtil.baseLogin("lbox", "zhangsan", "wrong-pass", "", null));

        // The assertion message is the error's text, so an unexpected error type shows what
        // arrived.
        assertTrue(String.valueOf(out.error), out.error instanceof AppOpenException);
        AppOpenException refused = (AppOpenException) out.error;
        // The error code is the stub's LOGIN_REFUSED as a string. Nothing may be left signed in
        // after the refusal.
        assertEquals(String.valueOf(StubServer.LOGIN_REFUSED), refused.getErrorCode());
        assertEquals("用户名或密码错误", refused.getMessage());
        assertNull(refused.getVerifyCode());
        assertEquals("", MainApplication.getSessionId());
        assertNull(MainApplication.getUserInfo());
    }

    /**
     * A good login answers "normal" and fills session, secret key, user id and name. A later call
     * then goes through the ordinary service client with applySchedulersAndHandleError. It returns
     * the same user and corp, which shows the stored session is sent on signed calls.
     */
    @Test
    public void rightPasswordSignsInAndLaterSignedCallsUseTheSession() {
        Outcome<String> out = await(SessionUtil.baseLogin("lbox", "zhangsan", "Passw0rd!", "", null));

        assertEquals("normal", out.single());
        assertFalse(MainApplication.getSessionId().isEmpty());
        assertFalse(MainApplication.getSecretKey().isEmpty());
        assertEquals("u-1001", MainApplication.getUserId_2());
        assertEquals("张三", MainApplication.getUserName());

        // The suppression covers the unchecked conversion of the composed stream to
        // Observable<UserInfo>.
        @SuppressWarnings("unchecked")
        Observable<UserInfo> later = ServiceManager.getService(UcService.class).getUserInfo()
                .compose(RxJavaUtil.applySchedulersAndHandleError());
        UserInfo again = await(later).single();
        assertEquals("u-1001", again.getUserId());
        assertEquals("lbox", again.getCorpCode());
    }

    /** Subscribes and runs the main looper (where results are delivered) until the stream ends, at most 20 s. */
    private static <T> Outcome<T> await(Observable<T> observable) {
        // Final so the anonymous Observer can write into it.
        final Outcome<T> out = new Outcome<>();
        observable.subscribe(new Observer<T>() {
            @Override
            public void onNext(T item) {
                out.items.add(item);
            }

            @Override
            public void onError(Throwable e) {
                // An error also ends the wait. Items received before it stay in the list.
                out.error = e;
                out.done = true;
            }

            @Override
            public void onCompleted() {
                out.done = true;
            }
        });
        // The deadline is 20,000 ms from the subscription.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!out.done && System.currentTimeMillis() < deadline) {
            // idle runs every task posted to the main looper so far. This delivers the callbacks
            // the schedulers posted there.
            shadowOf(Looper.getMainLooper()).idle();
            // The 5 ms sleep only happens while nothing has ended. It gives background threads
            // time without a busy spin.
            if (!out.done) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored and waiting stops. The assertion below then
                    // fails unless the stream had already ended.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        assertTrue("no answer within 20 s", out.done);
        return out;
    }

    /**
     * Collects what the Observer received: every item, the terminating error if any, and whether
     * the stream ended.
     */
    private static final class Outcome<T> {
        final List<T> items = new ArrayList<>();
        Throwable error;
        boolean done;

        /**
         * Fails with the error's text if one arrived, or if the count of items is anything but
         * exactly 1.
         */
        T single() {
            assertNull(String.valueOf(error), error);
            assertEquals(1, items.size());
            return items.get(0);
        }
    }
}

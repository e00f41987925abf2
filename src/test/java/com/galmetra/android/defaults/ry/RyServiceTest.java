/*
 * Drives RyService through EventBus. The test posts EventRongIMInit with a callback and waits
 * until the callback reports a Boolean. It then reports a kicked status through the RongIMClient
 * test hooks and counts the EventUserOfflineReLogin events this test receives. The static
 * testUserId decides whether a connect succeeds, so @After resets it and the client's listener
 * before the next test.
 */
package com.galmetra.android.defaults.ry;

import static com.galmetra.testsupport.SignedIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galmetra.android.defaults.ry.service.RyService;
import com.galmetra.lib.base.base.EventUserOfflineReLogin;
import com.galmetra.lib.base.bean.EventRongIMInit;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import io.rong.imlib.RongIMClient;
import com.galmetra.testsupport.SignedInTest;

/** RyService gets the IM token from the server, connects, and asks for a re-login when kicked. */
@RunWith(RobolectricTestRunner.class)
public class RyServiceTest extends SignedInTest {

    private ServiceController<RyService> controller;
    /**
     * Collects the re-login events delivered to onReLogin while this test object is registered on
     * the default bus.
     */
    private final List<Object> reLogins = new ArrayList<>();

    @After
    public void stopService() {
        // RongIMClient's state is static, so the user id, the connection and the status listener
        // are all reset here; otherwise one test's connect would carry into the next.
        RongIMClient.testUserId = null;
        RongIMClient.getInstance().disconnect();
        RongIMClient.setConnectionStatusListener(null);
        if (controller != null) {
            controller.destroy();
        }
        // Only the kick test registers this object, so the check keeps @After from unregistering a
        // subscriber that was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onReLogin(EventUserOfflineReLogin event) {
        reLogins.add(event);
    }

    @Test
    public void connectsWithTheServersTokenAndAsksForReLoginWhenKicked() {
        // Setting the id before create makes the service's first connect succeed as "u-1001".
        RongIMClient.testUserId = "u-1001";
        controller = Robolectric.buildService(RyService.class).create();
        RyService service = controller.get();

        assertEquals(Boolean.TRUE, init());
        assertTrue(service.isRongIMInited());
        assertEquals("u-1001", RongIMClient.getInstance().getCurrentUserId());
        // already connected in this session: answered at once
        assertEquals(Boolean.TRUE, init());

        // Registering only after both init calls means reLogins counts nothing but the event
        // caused by the kicked status below.
        EventBus.getDefault().register(this);
        RongIMClient.reportStatusForTest(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        assertEquals(1, reLogins.size());
    }

    @Test
    public void aFailedConnectIsReportedAndTriedAgainNextTime() {
        controller = Robolectric.buildService(RyService.class).create();

        // No testUserId has been set yet, so the connect fails: the callback receives FALSE and
        // the service is not marked as initialised.
        assertEquals(Boolean.FALSE, init());
        assertFalse(controller.get().isRongIMInited());

        RongIMClient.testUserId = "u-1001";
        // Once an id is set, the next init tries the connect again and succeeds.
        assertEquals(Boolean.TRUE, init());
    }

    /**
     * The one-element array lets the lambda write its result, since a local captured by a lambda
     * must be effectively final. The loop waits until the callback has run, so a null result is
     * never returned.
     */
    private static Boolean init() {
        final Boolean[] result = new Boolean[1];
        EventBus.getDefault().post(new EventRongIMInit(isSuccess -> result[0] = isSuccess));
        waitUntil(() -> result[0] != null);
        return result[0];
    }
}

/*
 * Drives IndexActivity under Robolectric against the backend that SignedIn.start brings up, after
 * setUp waits until the cloud settings and ad images have loaded, whether that load completes or
 * fails. Each test opens the screen through open, which keeps the controller so that tearDown can
 * destroy the activity before stopping the backend. The tests check tab tracking, push message
 * extras, sign-out by event, a shared deep link, the ad pop-up's once-a-day rule, and the hand-off
 * to login when no user is stored.
 */
package com.galmetra.android.defaults.index.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.ck.repository.EventCollectionDataSource;
import com.galmetra.android.defaults.uc.model.WelcomeModel;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.lib.base.base.EventUserOfflineReLogin;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rx.Observer;
import com.galmetra.testsupport.SignedIn;

/**
 * The tabs and their tracking, a push message's extras, signing in again when the
 * session is taken elsewhere (child_provide's child_intent_login_provide), a shared link that
 * the manifest routes here, the ad pop-up, the login screen when nobody is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    /**
     * Started afresh for each test in setUp and stopped in tearDown.
     */
    private SignedIn backend;
    /**
     * The controller of the most recently opened screen; open replaces it, and the ad test
     * destroys each one before opening the next.
     */
    private ActivityController<IndexActivity> controller;

    @Before
    public void setUp() {
        backend = SignedIn.start();
        // A one-element array, because the anonymous observer and the lambda cannot assign a local
        // variable.
        final boolean[] loaded = new boolean[1];
        WelcomeModel.loadCloudSettingAndAdImg().subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
                // Completion and error both end the wait, so a failed load lets the test go on
                // instead of waiting out the limit.
                loaded[0] = true;
            }

            @Override
            public void onError(Throwable e) {
                loaded[0] = true;
            }

            @Override
            public void onNext(String s) {
            }
        });
        // Returns once either callback has run, or once the limit of 10 given to waitUntil is
        // reached.
        SignedIn.waitUntil(() -> loaded[0], 10);
    }

    @After
    public void tearDown() {
        // Null when the test failed before opening a screen.
        if (controller != null) {
            controller.destroy();
        }
        backend.stop();
    }

    @Test
    public void switchingTabsIsTracked() {
        Activity index = open(new Intent());
        // Counted before the clicks, since opening the screen may already have stored events.
        int before = EventCollectionDataSource.getAllEventCollection().size();

        index.findViewById(R.id.index_task_radio_btn).performClick();
        index.findViewById(R.id.index_me_radio_btn).performClick();

        // Two clicks add exactly two events. The one at before + 1 is from the second click, the
        // me tab, and its param1 is ME.
        assertEquals(before + 2, EventCollectionDataSource.getAllEventCollection().size());
        String last = new Gson().toJson(EventCollectionDataSource.getAllEventCollection().get(before + 1));
        assertTrue(last, last.contains("\"param1\":\"ME\""));
    }

    @Test
    public void aCustomLinkPushOpensTheWebPage() {
        Activity index = open(new Intent().putExtra("messageType", "custom_link")
                .putExtra("messageValue", "http://lbox.example/notice"));

        // The web page is started during setup, so it is the first started activity.
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(AppWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("url").startsWith("http://lbox.example/notice"));
    }

    @Test
    public void beingSignedOutElsewhereLeadsToTheLoginScreen() {
        Activity index = open(new Intent());
        // Drops the activities started while opening, so the next one read comes from the posted
        // event.
        shadowOf(index).clearNextStartedActivities();

        // Posted on the default EventBus while the screen is set up.
        EventBus.getDefault().post(new EventUserOfflineReLogin());

        assertEquals(LoginActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        // The session is cleared to an empty string, not to null.
        assertEquals("", MainApplication.getSessionId());
        assertTrue(index.isFinishing());
    }

    @Test
    public void aSharedLinkOpensInTheShareWebView() {
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("galmetra://share?url=http://lbox.example/km/1"));
        // Resolving the intent through the package manager checks that the manifest routes the
        // share link to IndexActivity.
        assertEquals(IndexActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        Activity index = open(link);

        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(ShareWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://lbox.example/km/1", started.getStringExtra("shareUrl"));

        // A pause and resume start no second share page, so the link in the intent is handled only
        // once.
        controller.pause().resume();
        assertNull(shadowOf(index).getNextStartedActivity());
    }

    @Test
    public void withNobodySignedInItGivesWayToTheLoginScreen() {
        // With no stored current user, the screen hands over to login at once.
        TbcSharedpreferences.remove("CURRENTUSER");
        Activity index = open(new Intent());

        assertEquals(LoginActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        assertTrue(index.isFinishing());
    }

    @Test
    public void theAdPopsUpOncePerAdAndDay() {
        // an up-to-date app: no update dialog for the ad to wait behind
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "5.2.0";
        // The version is set so no update dialog is shown; the ad is shown when its show time
        // appears under showtimeu-1001.
        open(new Intent());
        SignedIn.waitUntil(() -> !TbcSharedpreferences.get("showtimeu-1001", "").isEmpty(), 10);
        // The shown ad's ids are stored under popularizeidu-1001.
        assertEquals("course-2001file-3001", TbcSharedpreferences.get("popularizeidu-1001", ""));
        controller.destroy();

        // Opening again on the same day leaves the show time as it was after
        // SignedIn.settle(1500).
        String shown = TbcSharedpreferences.get("showtimeu-1001", "");
        open(new Intent());
        SignedIn.settle(1500);
        assertEquals(shown, TbcSharedpreferences.get("showtimeu-1001", ""));
        controller.destroy();

        // The show time is set two days back and the shown flag reset, so the next open counts as
        // a new day and writes a new time.
        TbcSharedpreferences.save("showtimeu-1001", String.valueOf(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L));
        TbcSharedpreferences.save("show_index_ad_popu-1001", false);
        String before = TbcSharedpreferences.get("showtimeu-1001", "");
        open(new Intent());
        SignedIn.waitUntil(() -> !before.equals(TbcSharedpreferences.get("showtimeu-1001", "")), 10);
    }

    private Activity open(Intent intent) {
        // setClass keeps the action, data and extras of the intent passed in and only sets the
        // target component.
        intent.setClass(RuntimeEnvironment.getApplication(), IndexActivity.class);
        controller = Robolectric.buildActivity(IndexActivity.class, intent).setup();
        return controller.get();
    }
}

/*
 * Starts a signed-in test server before each test, and after each one stops it and turns
 * PelvadorLiveApi.testServerReachable back off. The main test hands the intro from
 * CreateLiveIntroActivity back to CreateLiveActivity as an activity result, names the live,
 * creates it, starts the broadcast, then finds it through LiveSearchAcitivity. The second test
 * taps the action button with no name and expects a toast, with the button label unchanged.
 */
package com.galmetra.android.defaults.live.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.pelvador.jni.PelvadorLiveApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import com.galmetra.testsupport.SignedIn;

/** Create a live with its intro, broadcast it, and find it live in the list. */
@RunWith(RobolectricTestRunner.class)
public class CreateLiveActivityTest {

    private SignedIn server;

    @Before
    public void signIn() {
        // Kept in a field so teardown can stop it.
        server = SignedIn.start("zhangsan", "Passw0rd!");
    }

    @After
    public void stop() {
        // @After runs even when a test fails, so the static flag is always off before the next
        // test.
        PelvadorLiveApi.testServerReachable = false;
        server.stop();
    }

    @Test
    public void createsAndBroadcastsALiveWithItsIntro() {
        // Only this test switches the static flag on, since only it goes as far as broadcasting.
        PelvadorLiveApi.testServerReachable = true;
        ActivityController<CreateLiveActivity> controller = Robolectric.buildActivity(CreateLiveActivity.class).setup();
        final CreateLiveActivity create = controller.get();

        // The intro is edited in CreateLiveIntroActivity and comes back as its result.
        create.findViewById(R.id.create_live_intro).performClick();
        Intent introIntent = shadowOf(create).getNextStartedActivity();
        assertEquals(CreateLiveIntroActivity.class.getName(), introIntent.getComponent().getClassName());
        CreateLiveIntroActivity intro = Robolectric.buildActivity(CreateLiveIntroActivity.class, introIntent).setup().get();
        ((EditText) intro.findViewById(R.id.create_live_intro_content)).setText(" Weekly Q&A  ");
        intro.findViewById(R.id.create_live_intro_save_btn).performClick();
        // Robolectric does not pass results between built activities by itself, so the intro
        // screen's result code and intent are handed to the creating screen by hand.
        shadowOf(create).receiveResult(introIntent, shadowOf(intro).getResultCode(), shadowOf(intro).getResultIntent());
        // The saved intro comes back without the spaces typed around it.
        assertEquals("Weekly Q&A", text(create, R.id.create_live_intro));

        ((EditText) create.findViewById(R.id.create_live_name)).setText("Team weekly");
        // The same button first creates the live and then, once its label reads Start broadcast,
        // starts the broadcast.
        create.findViewById(R.id.create_live_action_btn).performClick();
        SignedIn.waitUntil(() -> "Start broadcast".equals(text(create, R.id.create_live_action_btn)));
        create.findViewById(R.id.create_live_action_btn).performClick();
        SignedIn.waitUntil(() -> "On air".equals(text(create, R.id.create_live_state)));

        // The new live is now among the corp's lives on air.
        LiveSearchAcitivity search = Robolectric.buildActivity(LiveSearchAcitivity.class).setup().get();
        ((EditText) search.findViewById(R.id.live_search_keyword)).setText("Team");
        search.findViewById(R.id.live_search_btn).performClick();
        // The keyword matches only the new live.
        assertEquals("[Team weekly]", LiveMainActivityTest.shown(search, R.id.live_search_listview).toString());
        ListView list = search.findViewById(R.id.live_search_listview);
        // The first data row sits after any header views, so its index is the header count.
        PelvaDorActivityInfo created = (PelvaDorActivityInfo) list.getItemAtPosition(list.getHeaderViewsCount());
        assertEquals("LIVE", created.getStatus());
        assertEquals("Weekly Q&A", created.getActivityDesc());
    }

    @Test
    public void nameIsRequired() {
        CreateLiveActivity create = Robolectric.buildActivity(CreateLiveActivity.class).setup().get();

        create.findViewById(R.id.create_live_action_btn).performClick();

        assertEquals(create.getString(R.string.live_create_name_empty), ShadowToast.getTextOfLatestToast());
        // With no name the button stays on its Create label.
        assertEquals("Create", text(create, R.id.create_live_action_btn));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

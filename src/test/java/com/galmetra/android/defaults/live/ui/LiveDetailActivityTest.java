/*
 * Drives the live detail screen the way the colleague circle does:
 * CircleToLiveUtil.enterLiveDetailActivity is called on a bare host activity, and the intent it
 * starts is captured from Robolectric's shadow and used to build LiveDetailActivity, whose text
 * views the tests then read. Each test runs against a SignedIn server started before it and
 * stopped after it. The static PelvadorLiveApi.testServerReachable flag decides whether the stream
 * can connect, so it is reset after every test.
 */
package com.galmetra.android.defaults.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.live.util.CircleToLiveUtil;
import com.pelvador.jni.PelvadorLiveApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import com.galmetra.testsupport.SignedIn;

/** A live opened from the colleague circle plays its stream; one not started says when it starts. */
@RunWith(RobolectricTestRunner.class)
public class LiveDetailActivityTest {

    private SignedIn server;
    /**
     * Plain activity standing in for the colleague circle; it only serves as the context whose
     * started intents the tests inspect.
     */
    private Activity circle;

    @Before
    public void signIn() {
        server = SignedIn.start("zhangsan", "Passw0rd!");
        circle = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        // Reset before the server stops, so a test that set this static flag to true cannot carry
        // a reachable stream into whatever test runs next.
        PelvadorLiveApi.testServerReachable = false;
        server.stop();
    }

    @Test
    public void liveNowPlaysItsStream() {
        // Set before open, so the flag is already in force when the detail screen is created.
        PelvadorLiveApi.testServerReachable = true;
        LiveDetailActivity detail = open("live-1");

        assertEquals("Quarterly sales briefing", text(detail, R.id.live_detail_name));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.live_detail_gain).getVisibility());
        // The state text changes after the screen is built, so the test polls for it instead of
        // asserting once.
        SignedIn.waitUntil(() -> "Playing".equals(text(detail, R.id.live_detail_state)));
    }

    @Test
    public void unreachableReplayIsReported() {
        // testServerReachable stays false here, so the connection attempt is expected to fail.
        LiveDetailActivity detail = open("live-4");

        SignedIn.waitUntil(() -> "Could not connect to the live stream".equals(text(detail, R.id.live_detail_state)));
        assertEquals(View.GONE, detail.findViewById(R.id.live_detail_gain).getVisibility());
    }

    @Test
    public void upcomingLiveShowsItsStartAndDoesNotPlay() {
        LiveDetailActivity detail = open("live-2");

        // The expected text is built from the same format resource, filled with the start time the
        // screen itself shows, so the check does not depend on how that time is formatted.
        assertEquals(detail.getString(R.string.live_detail_not_started, text(detail, R.id.live_detail_time)),
                text(detail, R.id.live_detail_state));
    }

    @Test
    public void unknownLiveFromTheCircleShowsTheServersReason() {
        CircleToLiveUtil.enterLiveDetailActivity("live-5", circle);

        SignedIn.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("直播不存在", ShadowToast.getTextOfLatestToast());
        // For an unknown live the circle starts no detail screen, so getNextStartedActivity
        // returns null.
        assertNull(shadowOf(circle).getNextStartedActivity());
    }

    private LiveDetailActivity open(String activityId) {
        CircleToLiveUtil.enterLiveDetailActivity(activityId, circle);
        // peek does not consume the intent, so the wait can poll it and getNextStartedActivity
        // below still returns it.
        SignedIn.waitUntil(() -> shadowOf(circle).peekNextStartedActivity() != null);
        Intent intent = shadowOf(circle).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Building with the captured intent hands the screen the extras the circle put into it.
        return Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

/*
 * Feeds engine events straight into PelvadorPlayLive.notifyEvent and checks getIsWatching. The
 * main looper is idled after each event, so any work the event posts to the main thread has run
 * before the check.
 */
package com.pelvador.vhalllive.playlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelvador.vhalllive.common.LiveObs;
import com.pelvador.vhalllive.common.LiveParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player's state from the engine's events: watching after a connect, not after an end. */
@RunWith(RobolectricTestRunner.class)
public class PelvadorPlayLiveTest {

    @Test
    public void watchingFollowsConnectAndEndEvents() {
        PelvadorPlayLive play = new PelvadorPlayLive();
        play.setWatchParam(LiveParam.getWarchParam());
        // A null URL is refused with -1, so nothing connects and only the events below change the
        // state.
        assertEquals(-1, play.startPlay(null));

        play.notifyEvent(LiveObs.OK_WatchConnect, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(play.getIsWatching());

        // ERROR_Recv is the event that ends watching here.
        play.notifyEvent(LiveObs.ERROR_Recv, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(play.getIsWatching());
    }
}

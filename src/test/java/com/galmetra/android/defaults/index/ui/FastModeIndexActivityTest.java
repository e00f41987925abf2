/*
 * Sets a session id and the auto_login preference, opens FastModeIndexActivity and checks that the
 * live tile is hidden. Tapping the exam icon starts ExamIndexActivity. Tapping exit starts
 * LoginActivity, empties the session id, turns auto_login off and finishes the screen. Unlike the
 * SignedInTest subclasses, it needs no signed-in server.
 */
package com.galmetra.android.defaults.index.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.lib.base.utils.TbcSPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The fast (exam) mode screen opens the exam module from its tile, hides the live tile while
 * live is not released, and leaving the mode signs out to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FastModeIndexActivityTest {

    @Test
    public void examTileAndLeavingTheMode() {
        MainApplication.setSessionId("s-1");
        // auto_login starts true, so reading it as false afterwards shows the exit changed it.
        TbcSPUtils.INSTANCE.getSP().put("auto_login", true);
        Activity screen = Robolectric.buildActivity(FastModeIndexActivity.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.llFastLoginLive).getVisibility());

        screen.findViewById(R.id.fast_login_exam_icon_iv).performClick();
        Intent exam = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.galmetra.android.defaults.exam.ui.ExamIndexActivity", exam.getComponent().getClassName());

        screen.findViewById(R.id.fast_login_exit_mode_btn).performClick();
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.galmetra.android.defaults.uc.ui.LoginActivity", login.getComponent().getClassName());
        assertEquals("", MainApplication.getSessionId());
        // The default true passed here means exit must have stored false; a removed key would
        // return true and fail.
        assertFalse(TbcSPUtils.INSTANCE.getSP().getBoolean("auto_login", true));
        assertTrue(screen.isFinishing());
    }
}

/*
 * Walks two app launches in one test. The first launch goes from the welcome screen to a
 * three-page guide, whose start button opens login. The second launch goes straight to login
 * without a toast. Each next screen is built from the intent the previous one started, as the
 * system would do.
 */
package com.galmetra.android.defaults.uc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.galmetra.android.defaults.R;
import com.galmetra.testsupport.EarlierTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The first launch without a stored account shows the first-run guide, which pages through the
 * new_guide images and whose start button leads to the login screen; later launches go straight
 * to login, without a message.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void theFirstLaunchGoesThroughTheGuideToLogin() {
        // Called first so the welcome screen below treats this launch as the first one.
        EarlierTests.forget();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent toGuide = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), toGuide.getComponent().getClassName());

        // Built from the intent the welcome screen started, so any extras it carries reach the
        // guide.
        Activity guide = Robolectric.buildActivity(HelpActivity.class, toGuide).setup().get();
        // The guide's pager holds one page per guide image, three in all.
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.uc_help_activity_viewpager)).getAdapter().getCount());
        guide.findViewById(R.id.uc_help_activity_go_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // No forget here: the first launch above is remembered, so the guide is skipped.
        Activity later = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent toLogin = shadowOf(later).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        Robolectric.buildActivity(LoginActivity.class, toLogin).setup();
        // Login must show no message when it is reached this way.
        assertNull(ShadowToast.getLatestToast());
    }
}

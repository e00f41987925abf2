package com.galmetra.android.defaults.uc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.galmetra.android.defaults.R;
import com.galmetra.lib.base.utils.TbcSPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J2: the first-run guide pages through the new_guide images and its start button leads to the
 * login screen, after which the guide counts as seen.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void theGuideEndsOnTheLoginScreen() {
        TbcSPUtils.INSTANCE.getSP().put("first_login", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class)
                .putExtra("login_method", "login_method_firstLogin");
        Activity guide = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.uc_help_activity_viewpager)).getAdapter().getCount());

        guide.findViewById(R.id.uc_help_activity_go_btn).performClick();

        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertFalse(TbcSPUtils.INSTANCE.getSP().getBoolean("first_login", true));
    }
}

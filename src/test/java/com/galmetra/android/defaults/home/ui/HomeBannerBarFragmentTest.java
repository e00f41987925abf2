/*
 * Builds a fresh FragmentActivity host for each tap, adds a HomeBannerBarFragment made from a
 * banner type and link, clicks its image and returns which activity the click started. One test
 * walks through a plain link, a mall link, an activity, a race and a course banner. The course
 * banner is tapped only after MainApplication.setIsZoDZCorp(true), and that flag is not reset
 * afterwards.
 */
package com.galmetra.android.defaults.home.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.me.ui.MeFunctionWebViewActivity;
import com.galmetra.android.defaults.race.ui.RaceWebViewActivity;
import com.galmetra.android.defaults.tam.ui.TamActivityDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A banner opens what its type names: links (mall pages apart), courses (straight to the
 * course page in a ZoDZ corp), activities and races.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBannerBarFragmentTest {

    @Test
    public void bannersRouteByType() {
        assertEquals(AppWebViewActivity.class.getName(), tap("LINK", "http://lbox.example/week"));
        // A link whose path is a mall goods page goes to MeFunctionWebViewActivity instead of the
        // general web view.
        assertEquals(MeFunctionWebViewActivity.class.getName(), tap("LINK", "http://lbox.example/imall/goodsDetail.do?id=1"));
        assertEquals(TamActivityDetailActivity.class.getName(), tap("ACTIVITY", ""));
        assertEquals(RaceWebViewActivity.class.getName(), tap("RACE", ""));
        // The ZoDZ flag is application-wide state set through a static call, so it is set just
        // before the course tap that depends on it.
        MainApplication.setIsZoDZCorp(true);
        assertEquals(ElsMainActivity.class.getName(), tap("COURSE", ""));
    }

    private static String tap(String type, String link) {
        // A new host for each call keeps intents started by one tap out of the next tap's check.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Only type and link vary between banners; the other arguments are the same fixed values
        // every time.
        Fragment banner = HomeBannerBarFragment.newInstance(type, "Banner", "", "res-1", link, "pop-1");
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, banner).commitNow();
        banner.getView().findViewById(R.id.home_extension_fragment_image).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        return started.getComponent().getClassName();
    }
}

/*
 * Checks the discover tab against a signed-in backend, with the colleague circle enabled in the
 * saved cloud setting and the ranking flag set in shared preferences. The fragment is added to a
 * bare SupportActivity. Once its asynchronous loads fill the banner, news badge and leaderboard
 * title, the test checks the banner paging and dots and that the time-light tile is hidden. It
 * then checks that each tile starts its own activity. The rank intent is finally used to open the
 * rank list, whose rows are checked.
 */
package com.galmetra.android.defaults.dis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.dis.ui.DisOfflineActivity;
import com.galmetra.android.defaults.dis.ui.DisRankListActivity;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleActivity;
import com.galmetra.android.defaults.dis.ui.DiscoverMainFragment;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.yokeyword.fragmentation.SupportActivity;
import com.galmetra.testsupport.SignedIn;

/**
 * The discover tab and its tiles, signed in as zhangsan with the circle and ranking on.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverMainFragmentTest {

    private SignedIn backend;

    @Before
    public void signIn() {
        backend = SignedIn.start("zhangsan", "Passw0rd!");
        // Both switches are stored before the test builds the tab, so they are in place when the
        // tab loads.
        CloudSetting setting = new CloudSetting();
        setting.setEnabledColleague(true);
        WelcomeLocalDataSource.saveCloudSetting(setting);
        TbcSharedpreferences.save("SHOWRANKING", true);
    }

    @After
    public void stop() {
        // Removed after each test so the ranking flag does not stay set for later tests.
        TbcSharedpreferences.remove("SHOWRANKING");
        backend.stop();
    }

    @Test
    public void tabShowsBadgeBannersAndRanksAndTilesOpenTheirScreens() {
        SupportActivity host = Robolectric.buildActivity(SupportActivity.class).setup().get();
        DiscoverMainFragment tab = DiscoverMainFragment.newInstance();
        // commitNow attaches the fragment synchronously, so getView returns the inflated view on
        // the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View root = tab.getView();
        ViewPager banner = root.findViewById(R.id.dis_index_bar_pager);
        TextView badge = root.findViewById(R.id.dis_news_badge_tv);
        // Three asynchronous results must all be in: the banner adapter, a badge count of 2, and
        // the leaderboard title.
        SignedIn.waitUntil(() -> banner.getAdapter() != null && "2".contentEquals(badge.getText())
                && "Study hours".contentEquals(((TextView) root.findViewById(R.id.tvDisLeaderboard)).getText()));

        // Two pictures loop through four pages with two dots, starting on the first picture.
        assertEquals(4, banner.getAdapter().getCount());
        assertEquals(1, banner.getCurrentItem());
        // One dot per picture, so two dots, not one per page.
        assertEquals(2, ((LinearLayout) root.findViewById(R.id.dis_extend_bar_sliding_pot_layout)).getChildCount());
        // The time-light tile stays hidden in this setup.
        assertEquals(View.GONE, root.findViewById(R.id.discover_time_light_layout).getVisibility());

        root.findViewById(R.id.discover_work_of_workmate_layout).performClick();
        // Each click starts one activity and next() takes the oldest started intent, so clicks and
        // checks must alternate in this order.
        assertEquals(DisWorkCircleActivity.class.getName(), next(host).getComponent().getClassName());
        root.findViewById(R.id.discover_offline_activity_layout).performClick();
        assertEquals(DisOfflineActivity.class.getName(), next(host).getComponent().getClassName());
        root.findViewById(R.id.rlDisLeaderboard).performClick();
        Intent rank = next(host);
        assertEquals(DisRankListActivity.class.getName(), rank.getComponent().getClassName());
        // The leaderboard intent carries the rank id under RANKID, here rank-1 from the backend.
        assertEquals("rank-1", rank.getStringExtra(DiscoverMainFragment.RANKID));

        // The rank list is built from that same intent, so it loads rank rank-1.
        DisRankListActivity ranks = Robolectric.buildActivity(DisRankListActivity.class, rank).setup().get();
        ListView rows = ranks.findViewById(R.id.dis_list_view);
        // Rows are strings in the form position, name and score, as the first row shows.
        SignedIn.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        assertEquals("1. zhangsan 120", rows.getAdapter().getItem(0));
    }

    /**
     * Removes and returns the oldest intent the host started that has not yet been taken, or null
     * when there is none.
     */
    private static Intent next(SupportActivity host) {
        return shadowOf(host).getNextStartedActivity();
    }
}

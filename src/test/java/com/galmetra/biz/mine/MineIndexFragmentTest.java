/*
 * Gets the me-tab fragment from the mine component through CC, adds it to a bare FragmentActivity,
 * and checks the user's details, study statistics and notice counts once they load.
 */
package com.galmetra.biz.mine;

import static com.galmetra.testsupport.SignedIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.billy.cc.core.component.CC;
import com.galmetra.lib.base.constant.MineBizConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.galmetra.testsupport.SignedInTest;

/** The me tab (the fragment CC biz_mine creates for the index) shows the user and statistics. */
@RunWith(RobolectricTestRunner.class)
public class MineIndexFragmentTest extends SignedInTest {

    @Test
    public void showsUserInfoStatisticsAndUnreadNotices() {
        // The component returns the fragment as its unnamed data item; it is not attached to
        // anything yet.
        Fragment fragment = CC.obtainBuilder(MineBizConstant.NAME_MINE)
                .setActionName(MineBizConstant.ACTION_MINE_NEW_INSTANCE_MINE_INDEX_FRAGMENT)
                .build().call().getDataItemWithNoKey();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so getView returns its view on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final View view = fragment.getView();

        // Study hours are the signal that the statistics have arrived; the other counts are read
        // only after this.
        waitUntil(() -> "12.5".equals(text(view, R.id.tvMineStudyHours)));
        assertEquals("张三", text(view, R.id.tvMineUserName));
        assertEquals("研发部", text(view, R.id.tvMineOrganize));
        assertEquals("3", text(view, R.id.tvMineCourseCount));
        assertEquals("1", text(view, R.id.tvMineCertificateCount));
        // one unread app notice and one unread interaction of u-1001
        waitUntil(() -> view.findViewById(R.id.tvMineCommunicationNoticeCount).getVisibility() == View.VISIBLE);
        // The app notice count is shown as the plain number of unread notices.
        assertEquals("1", text(view, R.id.tvMineAppNoticeCount));
        // The sign-in line is only checked for some text, whatever it says.
        assertTrue(text(view, R.id.tvMineSignIn).length() > 0);
    }

    /**
     * Reads a TextView's text under root; the id must name a TextView or the cast fails.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

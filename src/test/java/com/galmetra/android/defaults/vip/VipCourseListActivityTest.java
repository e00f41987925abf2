/*
 * Builds VipCourseListActivity and waits for the paged list to load. It checks the packages at
 * adapter positions 1 and 2, then taps position 1 and checks the VipCourseInfo handed to
 * VipCourseDetailActivity. The wait requires item 2 to be a VipCourseInfo, so both packages have
 * arrived before they are read.
 */
package com.galmetra.android.defaults.vip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.defaults.vip.detail.VipCourseDetailActivity;
import com.galmetra.android.defaults.vip.domain.VipCourseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import com.galmetra.testsupport.SignedIn;
import com.galmetra.testsupport.SignedInTest;

/** The user's VIP course packages, paged from the stand-in; a tap opens the package. */
@RunWith(RobolectricTestRunner.class)
public class VipCourseListActivityTest extends SignedInTest {

    @Test
    public void listsThePackagesAndOpensOne() {
        VipCourseListActivity screen = Robolectric.buildActivity(VipCourseListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.vip_course_list_listview);
        // zhangsan holds g-1 (bought) and g-2 (redeemed with a code)
        SignedIn.waitUntil(() -> list.getAdapter().getCount() > 2 && list.getAdapter().getItem(2) instanceof VipCourseInfo);
        // Position 0 is not read as a package; the packages start at position 1.
        VipCourseInfo bought = (VipCourseInfo) list.getAdapter().getItem(1);
        assertEquals("Sales bootcamp", bought.getGoodsTitle());
        assertEquals("ci-1", ((VipCourseInfo) list.getAdapter().getItem(2)).getCodeItemId());

        TbcFastClickUtil.isFastDoubleClick(); // the guard's last tap, then a tap well after it
        // Two seconds past the guard's last tap, so the item click is not taken as a fast double
        // click.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // A null view with position 1 and id 1 is passed, so the item click handler works from the
        // position alone.
        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(VipCourseDetailActivity.class.getName(), opened.getComponent().getClassName());
        VipCourseInfo handed = (VipCourseInfo) opened.getSerializableExtra(VipCourseDetailActivity.VIP_COURSE_DETAIL);
        assertEquals("g-1", handed.getGoodsId());
        // The bought package is handed over with its order item id, as the detail screen's first
        // test expects.
        assertEquals("oi-1", handed.getOrderItemId());
    }
}

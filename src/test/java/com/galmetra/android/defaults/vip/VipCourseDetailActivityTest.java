/*
 * Opens VipCourseDetailActivity with a VipCourseInfo under VIP_COURSE_DETAIL, carrying a goods id
 * plus either an order item id or a code item id, signed in through SignedInTest. The first test
 * waits for the title to load, checks the expiry text, the two course rows and the step text of
 * the first row. It then taps that row and waits for the course screen the access check opens. The
 * second test passes a code item the account does not hold and expects a refusal toast.
 */
package com.galmetra.android.defaults.vip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.defaults.vip.detail.VipCourseDetailActivity;
import com.galmetra.android.defaults.vip.domain.VipCourseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import com.galmetra.testsupport.SignedIn;
import com.galmetra.testsupport.SignedInTest;

/**
 * A VIP package opened as the study mall hands it over (goods and order or code item): its
 * texts and courses, a course opening after the access check; a package the user does not hold is
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
public class VipCourseDetailActivityTest extends SignedInTest {

    @Test
    public void showsThePackageAndItsCoursesWithTheStepReached() {
        VipCourseDetailActivity screen = open("g-1", "oi-1", null);
        TextView title = screen.findViewById(R.id.vip_course_detail_title);
        // The title is filled asynchronously, so the wait keeps the later views from being read
        // before the data arrives.
        SignedIn.waitUntil(() -> "Sales bootcamp".contentEquals(title.getText()));
        assertEquals("课程有效期至2027-12-31",
                ((TextView) screen.findViewById(R.id.vip_course_detail_expire)).getText().toString());
        RecyclerView courses = screen.findViewById(R.id.vip_course_detail_recycler);
        assertEquals(2, courses.getAdapter().getItemCount());
        // Zero specs are UNSPECIFIED, and with the layout at 1000 by 2000 the RecyclerView creates
        // child rows for getChildAt.
        courses.measure(0, 0);
        courses.layout(0, 0, 1000, 2000);
        TextView rate = courses.getChildAt(0).findViewById(R.id.vip_course_detail_item_rate);
        assertEquals("学习进度：课程学习", rate.getText().toString());

        // a course of the package opens after the access check
        TbcFastClickUtil.isFastDoubleClick(); // the guard's last tap, then a tap well after it
        // Moving the clock two seconds past the guard's last tap keeps the row click from being
        // taken as a fast double click and dropped.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        courses.getChildAt(0).performClick();
        // The course opens only after an asynchronous access check, so the started activity is
        // awaited rather than read at once.
        SignedIn.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent course = shadowOf(screen).getNextStartedActivity();
        // The target is compared by class name string, since that class is not referenced directly
        // here.
        assertEquals("com.galmetra.android.defaults.els.ui.ElsDetailNewActivity", course.getComponent().getClassName());
        assertEquals("course-2001", course.getStringExtra("courseId"));
    }

    @Test
    public void aCodeItemTheUserDoesNotHoldIsRefused() {
        open("g-2", null, "ci-other");
        SignedIn.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("未购买该VIP课程", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Either id may be null. The tests pass exactly one of orderItemId and codeItemId.
     */
    private VipCourseDetailActivity open(String goodsId, String orderItemId, String codeItemId) {
        VipCourseInfo info = new VipCourseInfo();
        info.setGoodsId(goodsId);
        info.setOrderItemId(orderItemId);
        info.setCodeItemId(codeItemId);
        return Robolectric.buildActivity(VipCourseDetailActivity.class,
                new Intent().putExtra(VipCourseDetailActivity.VIP_COURSE_DETAIL, info)).setup().get();
    }
}

/*
 * Opens the issued-courses screen, waits for the first page of rows, then drives a pull-up on the
 * SmartRefresh layout to load the next page. The test reads the adapter's own list, so each loaded
 * page shows up in rows. pullUp builds the drag from raw motion events.
 */
package com.galmetra.biz.task.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.galmetra.biz.task.R;
import com.galmetra.biz.task.mvp.model.bean.IssuedCoursesBean;
import com.galmetra.biz.task.ui.adapter.TaskIssuedCoursesAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import com.galmetra.testsupport.SignedIn;
import com.galmetra.testsupport.SignedInTest;

/** The issued courses, page by page, from the stand-in (zhangsan has 12). */
@RunWith(RobolectricTestRunner.class)
public class TaskIssuedCoursesActivityTest extends SignedInTest {

    @Test
    public void firstPageOnOpenThenTheRestOnPullUp() {
        TaskIssuedCoursesActivity activity = Robolectric.buildActivity(TaskIssuedCoursesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvTaskIssuedCoursesList);
        // The adapter's data list is read once and watched, since loaded pages are added to this
        // list.
        final List<IssuedCoursesBean> rows = ((TaskIssuedCoursesAdapter) list.getAdapter()).getData();

        // The first page brings ten rows.
        SignedIn.waitUntil(() -> rows.size() == 10);
        assertEquals("下发课程 1", rows.get(0).getCourseTitle());

        // at the end of the list, once the refresh has settled, a pull-up asks for page 2
        list.scrollToPosition(rows.size() - 1);
        // Two seconds of looper time let the opening refresh settle; a pull-up started before that
        // is not expected to load more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pullUp(activity.findViewById(R.id.refreshTaskIssuedCoursesLayout));
        // The second page holds the remaining two courses, for twelve in all.
        SignedIn.waitUntil(() -> rows.size() == 12);
        assertEquals("下发课程 12", rows.get(11).getCourseTitle());
    }

    private static void pullUp(SmartRefreshLayout refresh) {
        // Every event shares this down time, and each event time is counted from it.
        long t = SystemClock.uptimeMillis();
        // The drag starts low, at y 1000, so moving upward is a pull-up.
        refresh.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 1000, 0));
        for (int y = 990; y >= 200; y -= 30) {
            // Moves run from y 990 up to 210 in steps of 30. Each one's time is t plus 1000 minus
            // y, for example t+10 at y 990 and t+790 at y 210, so time rises as y falls.
            refresh.onTouchEvent(MotionEvent.obtain(t, t + 1000 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // The release at y 200 and time t+900 comes after the last move, ending the drag.
        refresh.onTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, 200, 0));
    }
}

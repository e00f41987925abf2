/*
 * Drives the today-task list screen as a signed-in user and checks which screen each kind of task
 * opens. The test builds the activity and waits for the loaded rows. For each task it finds the
 * row by task id, clicks it and reads the intent the activity started. Before every click it
 * advances the main looper's clock by a minute so the screen's double-tap guard never joins two
 * clicks.
 */
package com.galmetra.android.defaults.tdlist.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.tdlist.domain.TodayTaskInfo;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.tmc.ui.TmcActionReviewActivity;
import com.galmetra.android.defaults.tmc.ui.TmcCourseMultitaskAndDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import com.galmetra.testsupport.SignedIn;
import com.galmetra.testsupport.SignedInTest;

/** Today's to-do list and where a tapped task leads. */
@RunWith(RobolectricTestRunner.class)
public class TaskMainActivityTest extends SignedInTest {

    @Test
    public void listsTodaysTasksAndOpensEachKind() {
        TaskMainActivity activity = Robolectric.buildActivity(TaskMainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.task_main_listview);
        // a header row (pull to refresh) comes before the tasks
        SignedIn.waitUntil(() -> list.getAdapter().getCount() >= 4 && list.getItemAtPosition(3) != null);

        // Needed before each click, not only between clicks, so that a click never lands within
        // 500 ms of the previous one and is taken as a second tap.
        waitPastDoubleClick();
        // The row is looked up by task id rather than a fixed index because a header row sits
        // ahead of the tasks; the index doubles as the row id passed to performItemClick.
        int micro = position(list, "tmc-1");
        list.performItemClick(null, micro, micro);
        Intent details = await(activity);
        assertEquals(TmcCourseMultitaskAndDetailsActivity.class.getName(), details.getComponent().getClassName());
        // A micro-course row hands the whole course object over as a Serializable extra, so the
        // test casts it back to check the title.
        assertEquals("三分钟微课", ((TimeMicroCourse) details.getSerializableExtra("TimeMicroCourse")).getCourseTitle());

        waitPastDoubleClick();
        int done = position(list, "tmc-2");
        list.performItemClick(null, done, done);
        Intent review = await(activity);
        assertEquals(TmcActionReviewActivity.class.getName(), review.getComponent().getClassName());
        // A finished course goes to the review screen with only its id as a string extra.
        assertEquals("tmc-2", review.getStringExtra("courseId"));

        waitPastDoubleClick();
        int survey = position(list, "s-1");
        list.performItemClick(null, survey, survey);
        Intent page = await(activity);
        assertEquals(AppWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("qsm_user", page.getStringExtra("appCode"));
    }

    /**
     * Scans every adapter position, including the header, and skips items that are not
     * TodayTaskInfo; returns the first match, else fails the test with the missing id.
     */
    private static int position(ListView list, String taskId) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof TodayTaskInfo && taskId.equals(((TodayTaskInfo) item).getTaskId())) {
                return i;
            }
        }
        throw new AssertionError("no task " + taskId);
    }

    /**
     * Polls until the activity's shadow reports a started activity. getNextStartedActivity removes
     * the intent it returns, so the one intent seen inside the lambda must be kept.
     */
    private static Intent await(TaskMainActivity activity) {
        // One-element array, because the lambda can only capture an effectively final variable yet
        // has to hand the intent out.
        final Intent[] next = {null};
        SignedIn.waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps closer than 500 ms (of the clock the app reads) count as one double tap. */
    private static void waitPastDoubleClick() {
        // idleFor moves the paused main looper's clock forward and runs whatever falls due, so a
        // minute is far past the 500 ms window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
    }
}

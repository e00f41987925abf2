/*
 * Checks how ElsNativeUtil opens a course. checkUserCanLoadCourse asks the backend and then either
 * starts a screen from the given activity or shows a toast. openCourse waits for whichever happens
 * first and returns the started intent, or null when only a toast appeared. The cases are an
 * allowed course, a course open only to others, an unknown course, and the web-study corp mode,
 * which routes to ElsMainActivity with a page URL. A separate test checks changeStatus on rows of
 * an ElsListAdapter.
 */
package com.galmetra.android.defaults.els.util;

import static com.galmetra.testsupport.SignedIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import com.galmetra.testsupport.SignedInTest;

/**
 * A course opens through the server's access check (ElsNativeUtil, as the task, banner and
 * list screens call it).
 */
@RunWith(RobolectricTestRunner.class)
public class ElsNativeUtilTest extends SignedInTest {

    /**
     * Polls because the check answers asynchronously. peekNextStartedActivity leaves the intent
     * queued, so a test can still take it with getNextStartedActivityForResult.
     */
    private Intent openCourse(final Activity activity, String courseId) {
        ElsNativeUtil.checkUserCanLoadCourse(courseId, activity);
        // A one-element array lets the anonymous Callable pass the intent out, since it can only
        // assign into an effectively final local.
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(activity).peekNextStartedActivity();
                // Stops on either outcome; when only a toast appears, the result stays null.
                return started[0] != null || ShadowToast.getLatestToast() != null;
            }
        });
        return started[0];
    }

    @Test
    public void allowedCourseOpensTheDetailWithItsId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Intent intent = openCourse(activity, "course-2001");

        assertEquals(ElsDetailNewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("course-2001", intent.getStringExtra("courseId"));
        // The detail is started for a result with REQUEST_COURSE_DETAIL, read from the queue that
        // the peek left intact.
        assertEquals(ElsNativeUtil.REQUEST_COURSE_DETAIL, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void courseOpenToOthersOnlyShowsNoPermission() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Intent intent = openCourse(activity, "course-2004");

        // For course-2004 nothing starts, and the no-permission toast is the only outcome.
        assertNull(intent);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.have_no_permission), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webStudyCorpOpensTheCoursePageWithTheCheckedProtocol() {
        // The web-study corp flag is static app state. It is switched on for this test only, and
        // the finally block switches it back so later tests run in native mode.
        MainApplication.setIsZoDZCorp(true);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

            Intent intent = openCourse(activity, "course-2002");

            assertEquals(ElsMainActivity.class.getName(), intent.getComponent().getClassName());
            // The url extra must equal getCoursePageUrl for the http scheme and this course, and
            // the whole course goes along as the ELS extra.
            assertEquals(ElsNativeUtil.getCoursePageUrl("http://", "course-2002"), intent.getStringExtra("url"));
            assertEquals("course-2002", ((ElsCourseInfo) intent.getSerializableExtra("ELS")).getId());
        } finally {
            MainApplication.setIsZoDZCorp(false);
        }
    }

    @Test
    public void rowOfTheClosedCourseShowsItsNewSelection() {
        List<ElsCourseInfo> rows = new ArrayList<>();
        ElsCourseInfo chosen = new ElsCourseInfo();
        chosen.setId("a");
        // Row a starts CHECKED and row b UNCHECKED, so each call below must flip one row.
        chosen.setCourseStatus("CHECKED");
        ElsCourseInfo other = new ElsCourseInfo();
        other.setId("b");
        other.setCourseStatus("UNCHECKED");
        rows.add(chosen);
        rows.add(other);
        com.galmetra.android.mc.comp.listview.TbcListView listView =
                new com.galmetra.android.mc.comp.listview.TbcListView(RuntimeEnvironment.getApplication());
        com.galmetra.android.defaults.els.adapter.ElsListAdapter adapter =
                new com.galmetra.android.defaults.els.adapter.ElsListAdapter(listView, RuntimeEnvironment.getApplication());
        // Rows are put straight into the adapter's data list, so nothing is loaded from the
        // backend.
        adapter.getData().addAll(rows);

        // false for id a sets UNCHECKED and true for id b sets CHECKED; the rows are changed in
        // place, so the original objects show the new status.
        ElsNativeUtil.changeStatus(false, "a", adapter);
        ElsNativeUtil.changeStatus(true, "b", adapter);

        assertEquals("UNCHECKED", chosen.getCourseStatus());
        assertEquals("CHECKED", other.getCourseStatus());
    }

    @Test
    public void failedCheckShowsTheServersCause() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Intent intent = openCourse(activity, "course-9999");

        assertNull(intent);
        // For an unknown course the toast carries the server's message text, not a fixed string.
        assertEquals("课程不存在", ShadowToast.getTextOfLatestToast());
    }
}

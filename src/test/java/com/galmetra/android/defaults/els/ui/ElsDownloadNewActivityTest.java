/*
 * Drives the download screen end to end: it fetches course-2001 through ElsService and starts
 * ElsDownloadNewActivity with the course, its id and an ELS_DETAIL origin. It then waits for the
 * screen's list, picks one row and taps download. Finally it checks that exactly one
 * DownloadManager request was made, that the course was stored locally and that the screen
 * finished.
 */
package com.galmetra.android.defaults.els.ui;

import static com.galmetra.testsupport.SignedIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.galmetra.testsupport.SignedInTest;

/**
 * The download screen, opened from the course detail with the course, lists the SCOs with a
 * video; the chosen ones are queued for download and the course stays on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class ElsDownloadNewActivityTest extends SignedInTest {

    @Test
    public void chosenVideosAreQueuedAndTheCourseIsKept() {
        // The course comes from the service, not built by hand, so the extras hold exactly what
        // the backend returns for course-2001.
        ElsCourseInfo course = call(ServiceManager.getService(ElsService.class).getCourseByIdForApp("course-2001"));
        Intent intent = new Intent();
        intent.putExtra("courseInfo", course);
        intent.putExtra("courseId", course.getId());
        intent.putExtra("from", "ELS_DETAIL");
        ElsDownloadNewActivity activity = Robolectric.buildActivity(ElsDownloadNewActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(R.id.els_download_list);
        // The adapter appears only once the screen has loaded its rows, so the test polls for it
        // before reading counts or items.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });

        // course-2001 yields two rows, and each row's item is the chapter title string, as row 0
        // shows.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("1.1 为什么要倾听", list.getAdapter().getItem(0));
        // With nothing chosen yet the download button starts disabled.
        assertFalse(activity.findViewById(R.id.els_download_btn).isEnabled());
        // Clicking position 1 with a null view chooses one row, so the count label must read the
        // chosen-string for 1.
        list.performItemClick(null, 1, 1);
        assertEquals(activity.getString(R.string.els_download_chosen, 1),
                ((TextView) activity.findViewById(R.id.els_download_count)).getText().toString());
        activity.findViewById(R.id.els_download_btn).performClick();

        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // One chosen row gives exactly one request in the shadow DownloadManager.
        assertEquals(1, shadowOf(dm).getRequestCount());
        // Starting the download also saves the course locally, so it can be read back by id with
        // its title.
        assertEquals("高效沟通", ElsCourseLocalDataSource.getElsCourseInfo("course-2001").getCourseTitle());
        assertTrue(activity.isFinishing());
    }
}

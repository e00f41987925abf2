/*
 * Starts ElsMicroActivity with the extras the study tab sets for a micro-course chapter. It then
 * checks the URL loaded into its X5WebView and the title shown above it. The URL is the host's
 * microCourse.html with the session id and course id as its query, followed by a fragment path
 * ending in the course, chapter, launch file and corp code.
 */
package com.galmetra.android.defaults.els.ui.detail.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.els.ui.ElsDetailStudyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.galmetra.testsupport.SignedInTest;

/**
 * A micro-course chapter opens the server's micro-course page with the session, the course
 * and the chapter, as the study tab hands them on.
 */
@RunWith(RobolectricTestRunner.class)
public class ElsMicroActivityTest extends SignedInTest {

    @Test
    public void microCoursePageCarriesSessionCourseAndChapter() {
        Intent intent = new Intent();
        // Each extra key comes from ElsDetailStudyFragment, so the test sends exactly the keys the
        // study tab uses.
        intent.putExtra(ElsDetailStudyFragment.RESOURCE_TITLE, "微课一");
        intent.putExtra(ElsDetailStudyFragment.COURSE_ID, "course-2001");
        intent.putExtra(ElsDetailStudyFragment.SCO_ID, "sco-1");
        intent.putExtra(ElsDetailStudyFragment.CREATE_CORPCODE, "lbox");
        intent.putExtra(ElsDetailStudyFragment.RESOURCE_TYPE, "MICRO_COURSE");
        intent.putExtra(ElsDetailStudyFragment.LAUNCHFILE_ID, "file-1");
        ElsMicroActivity activity = Robolectric.buildActivity(ElsMicroActivity.class, intent).setup().get();

        String url = ((X5WebView) activity.findViewById(R.id.els_micro_web)).getUrl();
        // Each assertion passes the URL as its message, so a failure prints the whole address.
        assertTrue(url, url.startsWith("http://" + AppEnvConstants.host + "/els/html/micro/microCourse.html?"));
        assertTrue(url, url.contains("eln_session_id=" + MainApplication.getSessionId()));
        // The course id is the last query parameter and is followed directly by the fragment
        // route.
        assertTrue(url, url.contains("&courseId=course-2001#mobileMicroCourse/"));
        // After the fragment route the path runs course id, SCO id, launch file id, then corp
        // code.
        assertTrue(url, url.endsWith("/course-2001/sco-1/file-1/lbox"));
        // The resource title extra becomes the page's title text.
        assertEquals("微课一", ((android.widget.TextView) activity.findViewById(R.id.els_micro_web_title_tv)).getText().toString());
    }
}

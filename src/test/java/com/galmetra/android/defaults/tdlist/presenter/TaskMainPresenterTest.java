/*
 * Runs TaskMainPresenter's micro-course lookup against a recording view and waits for the error it
 * reports. A course id whose course has no task items ends in "error data", and an unknown id ends
 * in "微课不存在". In both cases neither navigation method is called, and showProgress and hideProgress
 * balance out to zero.
 */
package com.galmetra.android.defaults.tdlist.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.tdlist.view.TaskMainView;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.galmetra.testsupport.SignedIn;
import com.galmetra.testsupport.SignedInTest;

/** The to-do list's micro-course branch: a course without task items and an unknown course both end in an error. */
@RunWith(RobolectricTestRunner.class)
public class TaskMainPresenterTest extends SignedInTest {

    /**
     * Each test gets a fresh recorder because JUnit creates a new test instance per test method.
     */
    private final Recorder view = new Recorder();

    @Test
    public void microCourseWithoutItemsOrUnknownIsAnError() {
        TaskMainPresenter presenter = new TaskMainPresenter(view);

        presenter.getMultitaskCourseInfo("tmc-3");
        SignedIn.waitUntil(() -> view.error != null);
        // The error code "error data" and the cause "数据不正确" together mark a course that exists but
        // has no task items.
        assertEquals("error data", view.error.getErrorCode());
        assertEquals("数据不正确", view.error.getCause());
        assertNull(view.opened);

        // Clearing the field makes the next wait observe only the second call's error.
        view.error = null;
        presenter.getMultitaskCourseInfo("tmc-404");
        SignedIn.waitUntil(() -> view.error != null);
        assertEquals("微课不存在", view.error.getCause());
        assertNull(view.opened);
        // A count of zero shows that each showProgress was matched by a hideProgress across both
        // calls.
        assertEquals(0, view.progress);
    }

    /**
     * Both navigation methods write the same field, so a null value there shows that no course
     * screen was opened. progress is the number of show calls minus hide calls, and toasts and
     * load checks are ignored.
     */
    private static final class Recorder implements TaskMainView {
        AppErrorInfo error;
        TimeMicroCourse opened;
        int progress;

        @Override
        public void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification) {
        }

        @Override
        public void navigationToTmcActionReviewActivity(TimeMicroCourse timeMicroCourse) {
            opened = timeMicroCourse;
        }

        @Override
        public void navigationToTmcCourseMultitaskAndDetailsActivity(TimeMicroCourse timeMicroCourse) {
            opened = timeMicroCourse;
        }

        @Override
        public void showProgress() {
            progress++;
        }

        @Override
        public void hideProgress() {
            progress--;
        }

        @Override
        public void showToast(String message) {
        }

        @Override
        public void showErrorMessage(AppErrorInfo errorInfo) {
            error = errorInfo;
        }
    }
}

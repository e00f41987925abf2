/*
 * Callbacks a today-task presenter makes on its view. One reports a course access check, and two
 * open a time-limited micro course, either at its action review or at its multitask and details
 * screen.
 */
package com.galmetra.android.defaults.tdlist.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;

/**
 * 今日待办列表
 */
public interface TaskMainView extends BaseMVPView {

    void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification);

    void navigationToTmcActionReviewActivity(TimeMicroCourse timeMicroCourse);

    void navigationToTmcCourseMultitaskAndDetailsActivity(TimeMicroCourse timeMicroCourse);
}

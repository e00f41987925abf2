package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;

/**
 * A screen that opens courses: it shows a course, the result of the access check and of a select.
 */
public interface ElsCourseInfoView extends BaseMVPView {

    void showCourseInfo(ElsCourseInfo elsCourseInfo);

    void showApplyCourse();

    /**
     * Called with the course whose study record is to be opened.
     */
    void showOpenPhoneCourseStudyRecord(ElsCourseInfo elsCourseInfo);

    /**
     * Called with the result of checking whether the user may load the course.
     */
    void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification);
}

package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.domain.OpenPhoneCourseStudyRecord;

/**
 * A course detail screen that selects, removes, applies for, collects, shares and plays a course.
 */
public interface ElsDetailsCourseView extends BaseMVPView {

    void showOpenPhoneCourseStudyRecord(OpenPhoneCourseStudyRecord record);

    /**
     * data is the result of removing the selected course.
     */
    void showremoveSelectedCourse(boolean data);

    void showApplyCourse();

    void playSco(ElsPlayerResult playerResult);

    void collectionOrCancelCourse(Boolean data);

    /**
     * data is the result of the share.
     */
    void shareCourseToWb(Boolean data);
}

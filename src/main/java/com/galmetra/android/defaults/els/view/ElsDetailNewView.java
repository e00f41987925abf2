package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;

/**
 * The course detail screen: course info, select/apply/remove state, collect and like, and the
 * players for each kind of chapter.
 */
public interface ElsDetailNewView extends BaseMVPView {

    /**
     * Called with the course info to build the chapter screens; showCourseBaseInfo and
     * updateCourseInfo take the same type, so any of them can be fed one course object.
     */
    void showFragments(ElsCourseInfo info);

    void showCourseBaseInfo(ElsCourseInfo info);

    void updateSelectState(boolean needSelectCourse, boolean needApply, String status);

    void updateCourseInfo(ElsCourseInfo courseInfo);

    void updateStudyFragment(boolean isCompleted);

    void showSelectCourseTip(ElsCourseInfo info);

    void showApplyCourseTip(ElsCourseInfo info);

    void showRemoveCourseTip(ElsCourseInfo info);

    void completeNewbieTask();

    void collectionOrCancelCourse(Boolean result);

    void collectionOrCancelCourseSuccess(String status);

    void praisedOrCancelCourseSuccess(Boolean result);

    /**
     * One method per kind of chapter player, each taking the player lookup result for the chapter
     * being opened.
     */
    void playNoVideoUrlCourse(ElsPlayerResult result);

    void playNoVideoUrlScoCourse(ElsPlayerResult result);

    void playSco(ElsPlayerResult result);

    void playAudioCourse(ElsPlayerResult result);

    void showMicroCourse(ElsPlayerResult result);

    /**
     * studyComplete and isEnd are passed separately, so a chapter can be finished without being
     * the last one.
     */
    void changeChapterView(boolean studyComplete, boolean isEnd);
}

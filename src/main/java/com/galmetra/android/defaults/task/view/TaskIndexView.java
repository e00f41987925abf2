/*
 * Declares the callbacks a task index screen implements on top of BaseMVPView. Each task section
 * (exams, courses, surveys, OEM items, road-map projects) has a show method that takes its list
 * and a matching hide method. Daily headlines have a list setter plus show and hide methods for
 * their layout. The empty and all-completed layouts are toggled through check-and-show and hide
 * pairs.
 */
package com.galmetra.android.defaults.task.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.exam.domain.ExamInfo;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.map.domain.RoadMapProjectInfo;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.oem.domain.OemInfo;
import com.galmetra.android.defaults.qsm.domain.SurveyInfo;

import java.util.List;

/**
 * 待办任务首页
 *
 */

public interface TaskIndexView extends BaseMVPView {
    void showExamTask(List<ExamInfo> examInfoList);

    void showCourseTask(List<MyCourseStudy> myCourseStudies);

    void showSurveyTask(List<SurveyInfo> surveyInfoList);

    void showOemTask(List<OemInfo> oemInfoList);

    void showMapTask(List<RoadMapProjectInfo> mapInfoList);

    void showHeadlineList(List<DailyHeadline> dailyHeadlineList);

    void hideExamTask();

    void hideCourseTask();

    void hideSurveyTask();

    void hideOemTask();

    void hideMapTask();

    void addModelCompletedStatus(boolean hasTaskCompleted);

    void checkAndShowEmptyLayout();

    void hideEmptyLayout();

    void hideDailyHeadlineLayout();

    void showDailyHeadlineLayout();

    void hideAllCompletedLayout();

    void checkAndShowAllCompletedLayout();
}

/*
 * Declares the callbacks a screen implements so that the code driving it can push home-page data,
 * counts and errors, open or close AR recognition, switch sections on and off, and navigate. It
 * extends BaseMVPView, and every method returns void, so each call is a one-way notification from
 * the caller to the screen.
 */
package com.galmetra.android.defaults.home.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.home.domain.RankList;
import com.galmetra.android.defaults.tdlist.domain.TodayTaskInfo;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;

import java.util.List;

public interface HomeView extends BaseMVPView {

    /**
     * 显示热门模块
     * @param mobileAppList
     */
    void showCommModel(List<MobileApp> mobileAppList);

    /**
     * 显示排行榜
     * @param rankListList
     */
    void showRankListMessage(List<RankList> rankListList);

    /**
     * 获取数据异常
     * @param appErrorInfo
     */
    void showRankListMessageError(AppErrorInfo appErrorInfo);

    /**
     * 调用AR识别
     */
    void openARFunction();

    /**
     * 结束AR识别
     */
    void closeARFunction();

    /**
     * 查询待办任务数量
     * @param size
     */
    void showUncompleteTaskCount(int size);

    /**
     * Receives a notice count for the screen to display.
     */
    void showEimNoticeCount(int noticeCount);

    /**
     * 获取审批消息
     * 审批中心
     * @param noticeCount
     */
    void showDefaultNoticeCount(int noticeCount);

    /**
     * 查询最新每日快报数据
     * @param headlineList
     */
    void showHeadlineList(List<DailyHeadline> headlineList);

    /**
     * 显示每日快报
     */
    void showDailyHeadlineLayout();

    /**
     * 隐藏每日快报模块
     */
    void hideDailyHeadlineLayout();


    /**
     * Content and visibility are separate calls: the list arrives here, while
     * showLatestCoursesLayout and hideLatestCoursesLayout toggle the section, the same split used
     * for today's tasks.
     */
    void showLatestCoursesList(List<LatestCourseInfo> latestCoursesList);

    /**
     * Both navigation callbacks take the same TimeMicroCourse, so the caller picks which
     * destination applies.
     */
    void navigationToTmcCourseMultitaskAndDetailsActivity(TimeMicroCourse timeMicroCourse);

    void navigationToTmcActionReviewActivity(TimeMicroCourse timeMicroCourse);

    void showLatestCoursesLayout();

    void hideLatestCoursesLayout();

    void showTodayTaskList(List<TodayTaskInfo> todayTaskInfoList);

    void showTodayTaskLayout();

    void hideTodayTaskLayout();

    void showTaskReadMore();

    void hideTaskReadMore();

    /**
     * 返回ElsCourseVerification
     *
     * @param elsCourseVerification
     */
    void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification);
}

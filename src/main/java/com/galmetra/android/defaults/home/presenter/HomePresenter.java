/*
 * Mediates the home screen between HomeView and HomeModel. Each public request method forwards to
 * the model, and the model reports back through the matching Success, Failed or Error method. That
 * callback decides which section of the view to show, hide or fill. The view is attached in the
 * constructor and the model is built by initModel with this presenter as its callback target, so
 * every method shares mView and mModel. Requests that show a progress indicator rely on each
 * outcome callback hiding it again.
 */
package com.galmetra.android.defaults.home.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.home.domain.RankList;
import com.galmetra.android.defaults.home.model.HomeModel;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.home.view.HomeView;
import com.galmetra.android.defaults.tdlist.domain.TodayTaskInfo;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.tmc.util.TmcUtil;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;
import java.util.Map;

public class HomePresenter extends BaseMVPPresenter<HomeView, HomeModel> {

	public HomePresenter(HomeView view) {
		attachView(view);
	}

	@Override
	protected HomeModel initModel() {
		// The model receives this presenter so it can report its results through the callback
		// methods below.
		return new HomeModel(this);
	}

	/**
	 * 获取每日资讯信息
	 */
	public void getDailyHeadlineList() {
		mModel.getDailyHeadlineList();
	}

	/**
	 * 获取AR配置
	 */
	public void getARSettingStatus() {
		mModel.getARSettingStatus();
	}

	public void getDailyHeadlineListSuccess(List<DailyHeadline> headlineList) {
		// A null or empty headline list hides the whole section rather than showing it empty.
		if (ListUtil.isNotEmptyList(headlineList)) {
			mView.showDailyHeadlineLayout();
			mView.showHeadlineList(headlineList);
		} else {
			mView.hideDailyHeadlineLayout();
		}
	}

	public void getDailyHeadlineListFailed(AppErrorInfo info) {
		mView.showErrorMessage(info);
		mView.hideDailyHeadlineLayout();
	}

	/**
	 * 获取AR配置
	 * @param isOpenARFunction
	 */
	public void getARSettingStatusSuccess(boolean isOpenARFunction) {
		if (isOpenARFunction) {
			mView.openARFunction();
		} else {
			mView.closeARFunction();
		}
	}

	public void getCommonModelList() {
		mModel.getCommonModelList();
	}

	public void getCommonModelListSuccess(List<MobileApp> commonModelList) {
		mView.showCommModel(commonModelList);
	}

	public void getCommonModelListFailed(AppErrorInfo info) {
		mView.showErrorMessage(info);
		// On failure the view still receives showCommModel, with null in place of a list.
		mView.showCommModel(null);
	}

	/**
	 * @description 今日待办任务列表获取
	 */
	public void getTodayTaskList() {
		mModel.getTodayTaskList();
	}

	public void getTodayTaskListSuccess(Page<TodayTaskInfo> page) {
		if (page != null) {
			List<TodayTaskInfo> todayTaskList = page.getRows();
			if (ListUtil.isNotEmptyList(todayTaskList)) {
				mView.showTodayTaskLayout();
				// The count shown is the page's total, cast to int, not the number of rows in this
				// page.
				mView.showUncompleteTaskCount((int) page.getTotal());
				mView.showTodayTaskList(todayTaskList);
				// more than the shown tasks: offer "read more"
				if (HomeModel.TODAY_TASK_COUNT < page.getTotal()) {
					// For example, a total of 8 against a TODAY_TASK_COUNT of 5 shows the link,
					// while a total equal to the constant hides it.
					mView.showTaskReadMore();
				} else {
					mView.hideTaskReadMore();
				}
			} else {
				// A null page and a page with no rows both hide the task section.
				mView.hideTodayTaskLayout();
			}
		} else {
			mView.hideTodayTaskLayout();
		}
	}

	public void getTodayTaskListFailed(AppErrorInfo info) {
		mView.showErrorMessage(info);
	}

	public void getMultitaskCourseInfo(String courseId) {
		mView.showProgress();
		// The progress shown here is hidden by whichever of getMultitaskCourseSuccess,
		// getMultitaskCourseFailed or getMultitaskCourseError the model calls.
		mModel.getMultitaskCourse(courseId);
	}

	public void getMultitaskCourseSuccess(TimeMicroCourse course) {
		mView.hideProgress();
		// Opens the review screen when TmcUtil.isCompleteAllCourse reports the course as
		// completed, and the multitask/details screen otherwise.
		if (TmcUtil.isCompleteAllCourse(course)) {
			mView.navigationToTmcActionReviewActivity(course);
		} else {
			mView.navigationToTmcCourseMultitaskAndDetailsActivity(course);
		}
	}

	public void getMultitaskCourseFailed() {
		mView.hideProgress();
		// Builds a local error with a fixed code and cause, because this failure path receives no
		// AppErrorInfo of its own.
		AppErrorInfo errorInfo = new AppErrorInfo();
		errorInfo.setErrorCode("error data");
		errorInfo.setCause("数据不正确");
		mView.showErrorMessage(errorInfo);
	}

	public void getMultitaskCourseError(AppErrorInfo info) {
		mView.hideProgress();
		mView.showErrorMessage(info);
	}

	public void getLatestCourses() {
		mModel.getgetLatestCourses();
	}

	/**
	 * @param latestCoursesList
	 */
	public void getLatestCoursesSuccess(List<LatestCourseInfo> latestCoursesList) {
		// Skips the update when no view is attached.
		if (mView == null) {
			return;
		}
		if (ListUtil.isNotEmptyList(latestCoursesList)) {
			mView.showLatestCoursesLayout();
			mView.showLatestCoursesList(latestCoursesList);
		} else {
			mView.hideLatestCoursesLayout();
		}
	}

	/**
	 * @description 获取排行榜
	 */
	public void getTopThreeRanksByType() {
		mModel.getTopThreeRanksByType();
	}

	public void getTopThreeRanksByTypeSuccess(List<RankList> rankList) {
		if (mView == null) {
			return;
		}
		if (ListUtil.isEmptyList(rankList)) {
			// A null or empty ranking is reported to the view as an error, with a null
			// AppErrorInfo.
			getTopThreeRanksByTypeFailed(null);
			return;
		}
		if (mView != null) {
			mView.showRankListMessage(rankList);
		}
	}

	public void getTopThreeRanksByTypeFailed(AppErrorInfo error) {
		mView.showRankListMessageError(error);
	}

	public void getLatestCoursesFailed(AppErrorInfo info) {
		mView.showErrorMessage(info);
	}

	public void getAppNoticeInfo() {
		mModel.getAppNoticeInfo();
	}

	public void getAppNoticeInfoSuccess(Map<String, Long> appNoticeInfo) {
		Long appNoticeCount = 0L;
		// Sums the counts of all entries, so {a=2, b=3} gives 5, and a null or empty map gives 0.
		if (appNoticeInfo == null || appNoticeInfo.size() == 0) {
			appNoticeCount = 0L;
		} else {
			for (Long noticeCount : appNoticeInfo.values()) {
				appNoticeCount += noticeCount;
			}
		}
		mView.showDefaultNoticeCount(appNoticeCount.intValue());
	}

	public void getAppNoticeInfoFailed(AppErrorInfo info) {
		mView.showErrorMessage(info);
	}

	public void getCurrentEimBadgeCount() {
		mModel.getCurrentEimBadgeCount();
	}

	/**
	 * The failure is ignored, so the badge keeps whatever count it last showed.
	 */
	public void getEimNoticeCountFailed() {
	}

	public void getEimNoticeCountSuccess(int noticeCount) {
		mView.showEimNoticeCount(noticeCount);
	}

	public void loadCourse(String courseId) {
		// The progress shown here is hidden in both getcheckUserCanLoadCourseSuccess and
		// getcheckUserCanLoadCourseFailed.
		mView.showProgress();
		mModel.checkUserCanLoadCourse(courseId);
	}

	public void getcheckUserCanLoadCourseSuccess(ElsCourseVerification courseDetail) {
		mView.hideProgress();
		// Hands the verification result to the view unchanged.
		mView.checkUserCanLoadCourse(courseDetail);
	}

	public void getcheckUserCanLoadCourseFailed(AppErrorInfo info) {
		mView.hideProgress();
		mView.showErrorMessage(info);
	}
}

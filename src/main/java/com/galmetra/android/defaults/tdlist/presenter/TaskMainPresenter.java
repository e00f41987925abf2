/*
 * Coordinates the task list screen. Each public request method shows progress on the view and then
 * asks its TaskMainModel. The model calls back into the matching success, failure or error method,
 * and each of those hides progress before it updates the view.
 */
package com.galmetra.android.defaults.tdlist.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.tdlist.model.TaskMainModel;
import com.galmetra.android.defaults.tdlist.view.TaskMainView;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.tmc.util.TmcUtil;

public class TaskMainPresenter extends BaseMVPPresenter<TaskMainView, TaskMainModel> {

    public TaskMainPresenter(TaskMainView view) {
        attachView(view);
    }

    @Override
    protected TaskMainModel initModel() {
        // The model receives this presenter so that its network callbacks can be routed back here.
        return new TaskMainModel(this);
    }

    public void getMultitaskCourseInfo(String courseId) {
        mView.showProgress();
        mModel.getMultitaskCourse(courseId);
    }

    public void getMultitaskCourseSuccess(TimeMicroCourse timeMicroCourse) {
        mView.hideProgress();
        // A course that TmcUtil reports as fully completed goes to the action review screen; any
        // other course opens the multitask and details screen.
        if(TmcUtil.isCompleteAllCourse(timeMicroCourse)) {
            mView.navigationToTmcActionReviewActivity(timeMicroCourse);
        } else {
            mView.navigationToTmcCourseMultitaskAndDetailsActivity(timeMicroCourse);
        }
    }

    public void getMultitaskCourseFailed() {
        mView.hideProgress();
        // No throwable exists for this case, so a fixed error code and cause are built here for
        // the view.
        AppErrorInfo info=new AppErrorInfo();
        info.setErrorCode("error data");
        info.setCause("数据不正确");
        mView.showErrorMessage(info);
    }

    public void getMultitaskCourseError(AppErrorInfo info) {
        mView.hideProgress();
        mView.showErrorMessage(info);
    }

    public void loadCourse(String id) {
        mView.showProgress();
        mModel.checkUserCanLoadCourse(id);
    }

    public void getcheckUserCanLoadCourseSuccess(ElsCourseVerification elsCourseVerification) {
        mView.hideProgress();
        mView.checkUserCanLoadCourse(elsCourseVerification);
    }

    public void getcheckUserCanLoadCourseFailed(AppErrorInfo info) {
        mView.hideProgress();
        mView.showErrorMessage(info);
    }
}

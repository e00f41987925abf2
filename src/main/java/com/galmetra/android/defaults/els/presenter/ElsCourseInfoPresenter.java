/*
 * Presenter for the course info screen, with three request and callback pairs on
 * ElsCourseInfoModel: course details, a check of whether the user may load the course, and course
 * selection. Each request method shows progress before calling the model. Each matching success or
 * failure callback hides progress first, then shows its result or the error. mView is used without
 * a null check, so the view must still be attached when these run.
 */
package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.model.ElsCourseInfoModel;
import com.galmetra.android.defaults.els.view.ElsCourseInfoView;

public class ElsCourseInfoPresenter extends BaseMVPPresenter<ElsCourseInfoView, ElsCourseInfoModel> {

    public ElsCourseInfoPresenter(ElsCourseInfoView view) {
        attachView(view);
    }

    @Override
    protected ElsCourseInfoModel initModel() {
        return new ElsCourseInfoModel(this);
    }

    public void loadData(String courseId) {
        mView.showProgress();
        mModel.getCourseDetailsById(courseId);
    }

    public void getCourseInfoSuccess(ElsCourseInfo elsCourseInfo) {
        mView.hideProgress();
        mView.showCourseInfo(elsCourseInfo);
    }

    public void getCourseInfoFailed(AppErrorInfo appErrorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }

    /**
     * The check result goes to the view as it is in the success callback, and the view decides
     * what to do with it.
     */
    public void loadCourse(String courseId) {
        mView.showProgress();
        mModel.checkUserCanLoadCourse(courseId);
    }

    public void getcheckUserCanLoadCourseSuccess(ElsCourseVerification elsCourseVerification) {
        mView.hideProgress();
        mView.checkUserCanLoadCourse(elsCourseVerification);
    }

    public void getcheckUserCanLoadCourseFailed(AppErrorInfo appErrorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }

    public void loadSelectCourseData(String courseId) {
        mView.showProgress();
        mModel.selectCourse(courseId);
    }

    /**
     * A successful selection shows the study record for the returned course, not the refreshed
     * course info.
     */
    public void selectCourseSuccess(ElsCourseInfo elsCourseInfo) {
        mView.hideProgress();
        mView.showOpenPhoneCourseStudyRecord(elsCourseInfo);
    }

    public void selectCourseFailed(AppErrorInfo appErrorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }
}

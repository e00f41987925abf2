/*
 * Presenter for the course detail screen. Each user action shows progress and calls one
 * ElsDetailsCourseModel method: loading the study record, removing or applying for the course,
 * collecting or cancelling it, sharing it, or fetching sco player data. The model answers through
 * the paired Success or Failed method here. Each Success hides the progress and passes its result
 * to a matching view method, and each Failed hides it and shows the error. No method checks mView
 * for null, so the view must stay attached until every pending request has called back.
 */
package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.domain.OpenPhoneCourseStudyRecord;
import com.galmetra.android.defaults.els.model.ElsDetailsCourseModel;
import com.galmetra.android.defaults.els.view.ElsDetailsCourseView;

public class ElsDetailsCoursePresenter extends BaseMVPPresenter<ElsDetailsCourseView, ElsDetailsCourseModel> {

    /**
     * Attaches the view; initModel builds the model with this presenter as the target of its
     * callbacks.
     */
    public ElsDetailsCoursePresenter(ElsDetailsCourseView elsDetailsCourseView) {
        attachView(elsDetailsCourseView);
    }

    @Override
    protected ElsDetailsCourseModel initModel() {
        return new ElsDetailsCourseModel(this);
    }

    public void loadData(String courseId) {
        mView.showProgress();
        mModel.selectCourse(courseId);
    }

    public void removeCourse(String courseId) {
        mView.showProgress();
        mModel.removeSelectedCourse(courseId);
    }

    public void applyCourse(String courseId) {
        mView.showProgress();
        mModel.applyCourse(courseId);
    }

    /**
     * status goes to the model unchanged; the resulting Boolean reaches the view through
     * collectionOrCancelCourseSuccess.
     */
    public void collectionOrCancelCourse(String id, String status) {
        mView.showProgress();
        mModel.collectionOrCancelCourse(id, status);
    }

    public void shareCourseToWb(String courseId, String shareContent) {
        mView.showProgress();
        mModel.shareCourseToWb(courseId, shareContent);
    }

    public void selectCourseSuccess(OpenPhoneCourseStudyRecord record) {
        mView.hideProgress();
        mView.showOpenPhoneCourseStudyRecord(record);
    }

    public void selectCourseFailed(AppErrorInfo error) {
        mView.hideProgress();
        mView.showErrorMessage(error);
    }

    public void removeSelectedCourseSuccess(boolean data) {
        mView.hideProgress();
        mView.showremoveSelectedCourse(data);
    }

    public void removeSelectedCourseFailed(AppErrorInfo error) {
        mView.hideProgress();
        mView.showErrorMessage(error);
    }

    public void applyCourseSuccess() {
        mView.hideProgress();
        mView.showApplyCourse();
    }

    public void applyCourseFailed(AppErrorInfo error) {
        mView.hideProgress();
        mView.showErrorMessage(error);
    }

    /**
     * Requests player data for one sco of the course; on success the view receives it through
     * playSco.
     */
    public void loadCoursePlayData(String courseId, String scoId) {
        mView.showProgress();
        mModel.getElsScoPlayerResult(courseId, scoId);
    }

    public void getElsPlayerResultSuccess(ElsPlayerResult playerResult) {
        mView.hideProgress();
        mView.playSco(playerResult);
    }

    public void getElsPlayerResultFailed(AppErrorInfo error) {
        mView.hideProgress();
        mView.showErrorMessage(error);
    }

    /**
     * The boxed Boolean may be null and is forwarded unchanged to the view.
     */
    public void collectionOrCancelCourseSuccess(Boolean data) {
        mView.hideProgress();
        mView.collectionOrCancelCourse(data);
    }

    public void collectionOrCancelCourseFailed(AppErrorInfo error) {
        mView.hideProgress();
        mView.showErrorMessage(error);
    }

    /**
     * As with collecting, the boxed Boolean share result goes to the view unchanged, null
     * included.
     */
    public void shareCourseToWbSuccess(Boolean data) {
        mView.hideProgress();
        mView.shareCourseToWb(data);
    }

    public void shareCourseToWbFailed(AppErrorInfo error) {
        mView.hideProgress();
        mView.showErrorMessage(error);
    }
}

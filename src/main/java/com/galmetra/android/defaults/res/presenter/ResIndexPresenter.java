/*
 * Feeds the resource home page, whose sections are latest courses, recommended courses, course
 * subjects, knowledge items, live activities and open mobile apps. Each section has a request
 * method that forwards to ResIndexModel and a failed/success pair that the model calls back. A
 * success shows a section only when its list is non-empty and, for four of the sections, the
 * matching feature is enabled; otherwise the section is hidden. A switched-off feature therefore
 * stays hidden even when data arrives.
 */
package com.galmetra.android.defaults.res.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.res.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.res.model.ResIndexModel;
import com.galmetra.android.defaults.res.view.ResIndexView;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.lib.base.utils.FunctionReleaseUtils;

import java.util.List;

public class ResIndexPresenter extends BaseMVPPresenter<ResIndexView, ResIndexModel> {


    public ResIndexPresenter(ResIndexView view) {
        attachView(view);
    }

    @Override
    protected ResIndexModel initModel() {
        return new ResIndexModel(this);
    }

    public void getLatestCourseInfo() {
        mModel.getLatestCourseList();
    }

    /**
     * A failure both reports the error and hides the section, so a stale list is not left on
     * screen.
     */
    public void getLatestCoursesFailed(AppErrorInfo info) {
        if (mView == null) return;
        mView.showErrorMessage(info);
        mView.hideLatestCoursesList();
    }

    public void getLatestCoursesSuccess(List<LatestCourseInfo> result) {
        if (mView == null) return;
        // Shown only when the list has items and the app code "up_my_course" is present. For
        // example, three courses with that code missing still hide the section.
        if (ListUtil.isNotEmptyList(result) && MobileAppUtil.appIsExistByAppCode("up_my_course")) {
            mView.showLatestCoursesList(result);
        } else {
            mView.hideLatestCoursesList();
        }
    }

    /**
     * 获取推荐课程列表
     */
    public void getRecommendCourseInfo() {
        mModel.getRecommendCourseInfo();
    }

    /**
     * 推荐课程获取失败
     *
     * @param info
     */
    public void getRecommendCourseFailed(AppErrorInfo info) {
        // Unlike the other sections, a recommendation failure hides the list without showing an
        // error message.
        if (mView == null) return;
        mView.hideRecommendCoursesList();
    }

    /**
     * 推荐课程获取成功
     *
     * @param result
     */
    public void getRecommendCourseSuccess(List<LatestCourseInfo> result) {
        if (mView == null) return;
        // Recommendations have no feature check; a non-empty list is enough to show them.
        if (ListUtil.isNotEmptyList(result)) {
            mView.showRecommendCoursesList(result);
        } else {
            mView.hideRecommendCoursesList();
        }
    }

    public void getLatesCourseSubjectInfo() {
        mModel.getLatestSubjectList();
    }


    public void getLatestSubjectListFailed(AppErrorInfo info) {
        if (mView == null) return;
        mView.showErrorMessage(info);
        mView.hideLatesCourseSubjectInfos();
    }

    public void getLatestSubjectListSuccess(List<CourseSubjectInfo> result) {
        if (mView == null) return;
        // Gated by the app code "els_subject_manage" as well as a non-empty list.
        if (ListUtil.isNotEmptyList(result) && MobileAppUtil.appIsExistByAppCode("els_subject_manage")) {
            mView.showLatesCourseSubjectInfos(result);
        } else {
            mView.hideLatesCourseSubjectInfos();
        }
    }

    public void getLatesKmKDatainfo() {
        mModel.getLatesKmKDatainfo();
    }

    public void getLatesKmFailed(AppErrorInfo info) {
        if (mView == null) return;
        mView.showErrorMessage(info);
        mView.hideLatestKMList();
    }

    public void getgetLatesKmSuccess(List<KmKnowledgeDetail> result) {
        if (mView == null) return;
        // Gated by the app code "km_user"; an empty list hides the section even when that code is
        // present.
        if (ListUtil.isNotEmptyList(result) && MobileAppUtil.appIsExistByAppCode("km_user") ) {
            mView.showLatestKMList(result);
        } else {
            mView.hideLatestKMList();
        }
    }

    public void getLatesLiveinfo() {
        mModel.getLatesLiveinfo();
    }

    public void getLatesLiveinfoFailed(AppErrorInfo info) {
        if (mView == null) return;
        mView.showErrorMessage(info);
        mView.hideLatestLiveList();
    }


    public void getLatesLiveinfoSuccess(List<PelvaDorActivityInfo> result) {
        if (mView == null) return;
        // Live activities are gated by the LIVE release flag from FunctionReleaseUtils rather than
        // by an app code.
        if (ListUtil.isNotEmptyList(result) && FunctionReleaseUtils.INSTANCE.isReleaseFunction(FunctionReleaseUtils.FunctionName.LIVE)) {
            mView.showLatestLiveList(result);
        } else {
            mView.hideLatestLiveList();
        }
    }

    public void getListOpenMobileApps(){
        mModel.getListOpenMobileApps();
    }

    public void getListOpenMobileAppsFailed(AppErrorInfo info){
        if (null == mView)
            return;
        // Only the error is shown; unlike the other failures, there is no section to hide here.
        mView.showErrorMessage( info );
    }

    public void getListOpenMobileAppsSuccess(List<MobileApp> result){
         if (null == mView)
             return;
         // A null or empty result calls nothing on the view, so any apps it already shows stay in
         // place.
         if( ListUtil.isNotEmptyList( result ) ){
             mView.showOpenMobileApp( result );
         }

    }
}

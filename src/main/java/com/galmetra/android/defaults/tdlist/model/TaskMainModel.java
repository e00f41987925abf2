/*
 * Sends the two network requests behind the task list screen and reports each outcome back to the
 * TaskMainPresenter it was built with. Both requests get their service from ServiceManager and are
 * wrapped by RxJavaUtil.applySchedulersAndHandleError. Each outcome is answered through presenter
 * methods split into success, failure and error paths.
 */
package com.galmetra.android.defaults.tdlist.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.tdlist.presenter.TaskMainPresenter;
import com.galmetra.android.defaults.tmc.api.TmcService;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.mc.util.AppInfoUtil;

import rx.Observer;

public class TaskMainModel extends BaseMVPModel {
    /**
     * Back-reference set once in the constructor; every callback of both requests is delivered to
     * it.
     */
    private TaskMainPresenter mTaskMainPresenter;

    public TaskMainModel(TaskMainPresenter taskMainPresenter){
        mTaskMainPresenter=taskMainPresenter;
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }

    public void getMultitaskCourse(String courseId) {
        // The subscription is kept in the inherited mSubscription, overwriting any subscription
        // held from an earlier call.
        mSubscription = ServiceManager.getService(TmcService.class).findTmCourseByCourseId(courseId)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<TimeMicroCourse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mTaskMainPresenter.getMultitaskCourseError(ThrowableUtil.throwableToAppErrorInfo(throwable));
                    }

                    @Override
                    public void onNext(TimeMicroCourse timeMicroCourse) {
                        // A null course, or one whose course items ListUtil does not report as a
                        // non-empty list, counts as a failure rather than an error, so the
                        // presenter shows its own fixed message instead of one built from a
                        // throwable.
                        if(timeMicroCourse ==null ||! ListUtil.isNotEmptyList(timeMicroCourse.getCourseItems())){

                            mTaskMainPresenter.getMultitaskCourseFailed();
                        }else {
                            mTaskMainPresenter.getMultitaskCourseSuccess(timeMicroCourse);
                        }

                    }
                });
    }

    public void checkUserCanLoadCourse(String courseId) {
        ElsService elsService=ServiceManager.getService(ElsService.class);
        // The request carries the client version from AppInfoUtil and the fixed OS flag "and"
        // alongside the course id.
        AppClientInfo appClientInfo = new AppClientInfo();
        appClientInfo.setClientVersion(AppInfoUtil.getVersionName());
        appClientInfo.setOsFlag("and");
        elsService.checkUserCanLoadCourseForMobile(courseId, appClientInfo)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<ElsCourseVerification>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppErrorInfo info = ThrowableUtil.throwableToAppErrorInfo(throwable);
                        mTaskMainPresenter.getcheckUserCanLoadCourseFailed(info);
                    }

                    @Override
                    public void onNext(ElsCourseVerification elsCourseVerification) {
                        // A null verification triggers no presenter call at all, neither success
                        // nor failure.
                        if (elsCourseVerification != null) {
                            mTaskMainPresenter.getcheckUserCanLoadCourseSuccess(elsCourseVerification);
                        }
                    }
                });
    }
}

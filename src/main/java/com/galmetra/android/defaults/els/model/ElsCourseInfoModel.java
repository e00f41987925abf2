/*
 * Drives the course-detail screen: it loads course info, checks whether the user may open the
 * course, and enrolls the user. Each outcome is reported to the ElsCourseInfoPresenter given at
 * construction. Every request goes through ElsService and
 * RxJavaUtil.applySchedulersAndHandleError(), which unwraps the ResponseModel payload, and errors
 * are converted to AppErrorInfo by ThrowableUtil. Enrollment chains a second request that
 * refetches the course and stores it via ElsCourseLocalDataSource before the presenter sees it.
 */
package com.galmetra.android.defaults.els.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.OpenPhoneCourseStudyRecord;
import com.galmetra.android.defaults.els.presenter.ElsCourseInfoPresenter;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.mc.util.AppInfoUtil;

import java.util.Calendar;
import java.util.Date;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

public class ElsCourseInfoModel extends BaseMVPModel {
    private ElsCourseInfoPresenter elsCourseInfoPresenter;

    public ElsCourseInfoModel (ElsCourseInfoPresenter elsCourseInfoPresenter) {
        this.elsCourseInfoPresenter = elsCourseInfoPresenter;
    }

    public void getCourseDetailsById(String elsId) {
        // Fetches without saving locally, unlike getCourseInfoObservable, so the presenter gets
        // only the server copy.
        ServiceManager.getService(ElsService.class).getCourseByIdForApp(elsId).compose(RxJavaUtil.applySchedulersAndHandleError()).subscribe
                (new Observer<ElsCourseInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        elsCourseInfoPresenter.getCourseInfoFailed(errorInfo);
                    }

                    @Override
                    public void onNext(ElsCourseInfo elsCourseInfo) {
                        elsCourseInfoPresenter.getCourseInfoSuccess(elsCourseInfo);
                    }
                });
    }

    public void checkUserCanLoadCourse(String elsId) {
        ElsService elsService = ServiceManager.getService(ElsService.class);
        // Client details travel as one clientInfo query parameter: the app's version name and the
        // fixed OS flag "and".
        AppClientInfo appClientInfo = new AppClientInfo();
        appClientInfo.setClientVersion(AppInfoUtil.getVersionName());
        appClientInfo.setOsFlag("and");
        elsService.checkUserCanLoadCourseForMobile(elsId, appClientInfo).compose
                (RxJavaUtil.applySchedulersAndHandleError()).subscribe(new Observer<ElsCourseVerification>() {
            @Override public void onCompleted() {
            }

            @Override public void onError(Throwable e) {
                AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                elsCourseInfoPresenter.getcheckUserCanLoadCourseFailed(errorInfo);
            }

            @Override public void onNext(ElsCourseVerification elsCourseVerification) {
                // A null verification produces no presenter callback at all, neither success nor
                // failure.
                if (elsCourseVerification != null) {
                    elsCourseInfoPresenter.getcheckUserCanLoadCourseSuccess(elsCourseVerification);
                }
            }
        });
    }

    /**
     * Refetches course info and saves each non-null result locally before re-emitting it; a null
     * result is passed on unsaved.
     */
    private Observable<ElsCourseInfo> getCourseInfoObservable(final String courseId) {
        return ServiceManager.getService(ElsService.class).getCourseByIdForApp(courseId)
                .compose(RxJavaUtil.applySchedulersAndHandleError()).flatMap(new Func1<ElsCourseInfo, Observable<ElsCourseInfo>>() {
                    @Override public Observable<ElsCourseInfo> call(ElsCourseInfo elsCourseInfo) {
                        if (elsCourseInfo != null)
                            ElsCourseLocalDataSource.saveElsCourseInfo(elsCourseInfo);
                        return Observable.just(elsCourseInfo);
                    }
                });
    }

    /**
     * Selects the course for three months from now. On success it refetches the course info, which
     * also saves it locally. A failure of either request reaches the presenter as an error.
     */
    public void selectCourse(final String courseId) {
        // Start and end are sent as epoch milliseconds from Date.getTime(). Calendar.add keeps the
        // end in range: a start on day 31, whose target month three months later has only 30 days,
        // ends on day 30.
        Date startDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        // course stays valid for three months from now
        calendar.add(Calendar.MONTH, 3);
        Date endDate = calendar.getTime();
        // Only applySchedulers is composed after flatMap, since both requests have already passed
        // through applySchedulersAndHandleError.
        ServiceManager.getService(ElsService.class).selectCourse(courseId, startDate.getTime(), endDate.getTime()).compose(RxJavaUtil
                .applySchedulersAndHandleError()).flatMap(new Func1<OpenPhoneCourseStudyRecord, Observable<ElsCourseInfo>>() {
            // The returned study record is not used; only the course id drives the follow-up
            // fetch, so success means both requests completed.
            @Override public Observable<ElsCourseInfo> call(OpenPhoneCourseStudyRecord elsCourseStudyRecord) {
                return getCourseInfoObservable(courseId);
            }

        }).compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<ElsCourseInfo>() {
            @Override public void onCompleted() {
            }

            @Override public void onError(Throwable e) {
                elsCourseInfoPresenter.selectCourseFailed(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override public void onNext(ElsCourseInfo elsCourseInfo) {
                // The presenter receives the refetched ElsCourseInfo, already saved locally if
                // non-null.
                elsCourseInfoPresenter.selectCourseSuccess(elsCourseInfo);
            }
        });
    }
}

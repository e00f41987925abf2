/*
 * Loads each section of the study tab as an independent Retrofit request through RxJava, with
 * results and failures reported back to the presenter on separate callbacks. The open-app request
 * saves the apps through MobileAppUtil and then completes mAppsStored. The latest-course,
 * latest-subject and latest-knowledge requests use delaySubscription on that subject, so they do
 * not start until it completes. getListOpenMobileApps must therefore be called, or those three
 * sections never load. Recommendations and live sessions are not gated. All subscriptions live in
 * one CompositeSubscription that detachModel cancels.
 */
package com.galmetra.android.defaults.res.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.res.api.ResService;
import com.galmetra.android.defaults.res.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.res.presenter.ResIndexPresenter;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

import java.util.List;

import rx.Observer;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Model of the study tab: each section is one request, its result or error goes to the
 * presenter. The open apps are also stored for MobileAppUtil; the sections shown only for an open
 * app are asked for once that list is stored (or failed to load).
 */
public class ResIndexModel extends BaseMVPModel {

    /** How many items each section asks for. */
    private static final int SECTION_SIZE = 3;

    private ResIndexPresenter mPresenter;
    /**
     * Collects every request's subscription so detachModel can cancel them all at once. Once
     * unsubscribed, a CompositeSubscription immediately unsubscribes anything added later.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Completes, without a value, once the open-app list is stored or has failed. An AsyncSubject
     * replays that completion to late subscribers, so a gated request made after that point starts
     * at once, while one made before waits. It completes only once, so a second
     * getListOpenMobileApps call gates nothing again.
     */
    private AsyncSubject<Void> mAppsStored = AsyncSubject.create();

    public ResIndexModel(ResIndexPresenter presenter) {
        this.mPresenter = presenter;
    }

    /** 最近学习的课程 */
    public void getLatestCourseList() {
        // The delaySubscription(mAppsStored) step sends the request only after the open-app list
        // has been saved or has failed.
        mSubscriptions.add(ServiceManager.getService(ElsService.class).listLatestCourse(SECTION_SIZE)
                .delaySubscription(mAppsStored)
                .compose(RxJavaUtil.<List<LatestCourseInfo>>applySchedulersAndHandleError())
                .subscribe(new Observer<List<LatestCourseInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Each section has its own subscription, so one failing section leaves the
                        // others running, and its error is converted to the app's error info
                        // before reaching the presenter.
                        mPresenter.getLatestCoursesFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(List<LatestCourseInfo> result) {
                        mPresenter.getLatestCoursesSuccess(result);
                    }
                }));
    }

    /** 推荐课程 */
    public void getRecommendCourseInfo() {
        // This request is not gated on mAppsStored, so it is sent at once.
        mSubscriptions.add(ServiceManager.getService(ResService.class).getRecommendCourseInfo(SECTION_SIZE)
                .compose(RxJavaUtil.<List<LatestCourseInfo>>applySchedulersAndHandleError())
                .subscribe(new Observer<List<LatestCourseInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mPresenter.getRecommendCourseFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(List<LatestCourseInfo> result) {
                        mPresenter.getRecommendCourseSuccess(result);
                    }
                }));
    }

    /** 最新专题 */
    public void getLatestSubjectList() {
        // Gated on mAppsStored in the same way as the latest courses.
        mSubscriptions.add(ServiceManager.getService(ElsService.class).listLatestSubject(SECTION_SIZE)
                .delaySubscription(mAppsStored)
                .compose(RxJavaUtil.<List<CourseSubjectInfo>>applySchedulersAndHandleError())
                .subscribe(new Observer<List<CourseSubjectInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mPresenter.getLatestSubjectListFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(List<CourseSubjectInfo> result) {
                        mPresenter.getLatestSubjectListSuccess(result);
                    }
                }));
    }

    /** 最近浏览的知识 */
    public void getLatesKmKDatainfo() {
        mSubscriptions.add(ServiceManager.getService(ResService.class).getLatesKmKDatainfo(SECTION_SIZE)
                .delaySubscription(mAppsStored)
                .compose(RxJavaUtil.<List<KmKnowledgeDetail>>applySchedulersAndHandleError())
                .subscribe(new Observer<List<KmKnowledgeDetail>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mPresenter.getLatesKmFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(List<KmKnowledgeDetail> result) {
                        mPresenter.getgetLatesKmSuccess(result);
                    }
                }));
    }

    /** 最近的直播 */
    public void getLatesLiveinfo() {
        // Live sessions are not gated and load in parallel with the app list.
        mSubscriptions.add(ServiceManager.getService(ResService.class).getLatesLiveinfo(SECTION_SIZE)
                .compose(RxJavaUtil.<List<PelvaDorActivityInfo>>applySchedulersAndHandleError())
                .subscribe(new Observer<List<PelvaDorActivityInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mPresenter.getLatesLiveinfoFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(List<PelvaDorActivityInfo> result) {
                        mPresenter.getLatesLiveinfoSuccess(result);
                    }
                }));
    }

    /** 开放的移动应用 */
    public void getListOpenMobileApps() {
        mSubscriptions.add(ServiceManager.getService(ResService.class).getListOpenMobileApps()
                .compose(RxJavaUtil.<List<MobileApp>>applySchedulersAndHandleError())
                .subscribe(new Observer<List<MobileApp>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The gate is completed on failure too, so the gated sections do not wait
                        // forever when the app list cannot load. They then run even though no new
                        // app list was saved.
                        mAppsStored.onCompleted();
                        mPresenter.getListOpenMobileAppsFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(List<MobileApp> result) {
                        // Saving comes before onCompleted, so by the time a gated section is even
                        // requested, MobileAppUtil already holds this list.
                        MobileAppUtil.saveOpenMobileApps(result);
                        mAppsStored.onCompleted();
                        // The presenter hears of the apps only after the gate opens, so gated
                        // requests may already be in flight.
                        mPresenter.getListOpenMobileAppsSuccess(result);
                    }
                }));
    }

    @Override
    protected void detachModel() {
        super.detachModel();
        // Cancels every request still running, so no presenter callback fires after detach. Any
        // request issued afterwards is cancelled as soon as it is added.
        mSubscriptions.unsubscribe();
    }
}

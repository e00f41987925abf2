/*
 * Fetches each home-screen section's data and reports it to the presenter through a matching
 * success or failure callback. Every network request goes through load, which converts the wrapped
 * response stream with the shared transform and keeps the subscription in one composite;
 * detachModel clears that composite to cancel anything still running. Requests are independent, so
 * their callbacks can arrive in any order. The to-do request wraps a blocking call so it fits the
 * same pipeline. The AR switch is read from local storage and answered at once.
 */
package com.galmetra.android.defaults.home.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.AppOpenException;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.headline.api.HeadlineService;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.home.api.HomeService;
import com.galmetra.android.defaults.home.domain.RankList;
import com.galmetra.android.defaults.home.presenter.HomePresenter;
import com.galmetra.android.defaults.tdlist.api.TdlistService;
import com.galmetra.android.defaults.tdlist.domain.TodayTaskInfo;
import com.galmetra.android.defaults.tmc.api.TmcService;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.defaults.uc.util.AppClientInfoUtil;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Observer;
import rx.subscriptions.CompositeSubscription;

/**
 * 首页数据：每日快报、常用应用、今日待办、最新课程、排行榜、消息数与课程权限
 */
public class HomeModel extends BaseMVPModel {

    /** 首页显示的待办任务条数 */
    public static final int TODAY_TASK_COUNT = 4;
    /** 首页显示的最新课程门数 */
    private static final int LATEST_COURSE_COUNT = 4;

    /**
     * Receives every result. The reference lasts as long as the model, so the only thing that
     * stops late callbacks reaching it is clearing the subscriptions.
     */
    private final HomePresenter mHomePresenter;
    /**
     * One composite for all requests. In RxJava 1, clear() unsubscribes every member but leaves
     * the composite usable, so requests started after a clear are still tracked.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public HomeModel(HomePresenter homePresenter) {
        this.mHomePresenter = homePresenter;
    }

    /**
     * The shared transform turns a stream of wrapped responses into a stream of bare payloads, so
     * each observer handles only T. The scheduler choice and the error mapping live in that
     * transform, not here.
     */
    @SuppressWarnings("unchecked")
    private <T> void load(Observable<ResponseModel<T>> observable, Observer<T> observer) {
        Observable<T> result = observable.compose(RxJavaUtil.applySchedulersAndHandleError());
        // Adding the subscription to the composite is what lets detachModel cancel it. A request
        // subscribed any other way would keep calling the presenter after the screen is gone.
        mSubscriptions.add(result.subscribe(observer));
    }

    /**
     * Supplies an empty onCompleted, so each request's observer only has to write onError and
     * onNext. Completion needs no action because results arrive through onNext.
     */
    private abstract static class ResultObserver<T> implements Observer<T> {
        @Override
        public void onCompleted() {
        }
    }

    public void getDailyHeadlineList() {
        load(ServiceManager.getService(HeadlineService.class).getDailyHeadlineList(),
                new ResultObserver<List<DailyHeadline>>() {
                    @Override
                    public void onError(Throwable e) {
                        // The throwable is converted to app error info before it reaches the
                        // presenter. Every request here does the same except the badge count.
                        mHomePresenter.getDailyHeadlineListFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(List<DailyHeadline> headlines) {
                        mHomePresenter.getDailyHeadlineListSuccess(headlines);
                    }
                });
    }

    /** AR 开关来自功能发布列表，不需要请求 */
    public void getARSettingStatus() {
        // Reads the stored flag and calls the presenter immediately on the caller's thread.
        // Nothing is subscribed, so there is nothing for detachModel to cancel.
        mHomePresenter.getARSettingStatusSuccess(WelcomeLocalDataSource.getEnableAR());
    }

    public void getCommonModelList() {
        load(ServiceManager.getService(HomeService.class).getCommonModelList(),
                new ResultObserver<List<MobileApp>>() {
                    @Override
                    public void onError(Throwable e) {
                        mHomePresenter.getCommonModelListFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(List<MobileApp> apps) {
                        mHomePresenter.getCommonModelListSuccess(apps);
                    }
                });
    }

    /** 今日待办：第一页的前几条；接口是同步的，在 io 线程执行 */
    public void getTodayTaskList() {
        // execute() blocks. fromCallable defers that call until subscription, so it runs wherever
        // the shared transform schedules work rather than on the thread that called this method.
        Observable<ResponseModel<Page<TodayTaskInfo>>> observable = Observable.fromCallable(
                new Callable<ResponseModel<Page<TodayTaskInfo>>>() {
                    @Override
                    public ResponseModel<Page<TodayTaskInfo>> call() throws Exception {
                        ResponseModel<Page<TodayTaskInfo>> body = ServiceManager.getCallService(TdlistService.class)
                                .getTodayTaskList(new Page<TodayTaskInfo>(1, TODAY_TASK_COUNT)).execute().body();
                        // Retrofit returns a null body for an unsuccessful HTTP response. Throwing
                        // here sends that case to onError instead of passing null into the
                        // transform.
                        if (body == null) {
                            throw new AppOpenException("", "");
                        }
                        return body;
                    }
                });
        load(observable, new ResultObserver<Page<TodayTaskInfo>>() {
            @Override
            public void onError(Throwable e) {
                mHomePresenter.getTodayTaskListFailed(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(Page<TodayTaskInfo> page) {
                mHomePresenter.getTodayTaskListSuccess(page);
            }
        });
    }

    public void getMultitaskCourse(String courseId) {
        load(ServiceManager.getService(TmcService.class).findTmCourseByCourseId(courseId),
                new ResultObserver<TimeMicroCourse>() {
                    @Override
                    public void onError(Throwable e) {
                        mHomePresenter.getMultitaskCourseError(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(TimeMicroCourse course) {
                        // A null payload is reported as a plain failure, separate from
                        // getMultitaskCourseError, which carries the error info of a request that
                        // did not complete.
                        if (course == null) {
                            mHomePresenter.getMultitaskCourseFailed();
                        } else {
                            mHomePresenter.getMultitaskCourseSuccess(course);
                        }
                    }
                });
    }

    public void getgetLatestCourses() {
        // Asks the server for at most LATEST_COURSE_COUNT courses, which is 4.
        load(ServiceManager.getService(HomeService.class).getLatestCourses(LATEST_COURSE_COUNT),
                new ResultObserver<List<LatestCourseInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        mHomePresenter.getLatestCoursesFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(List<LatestCourseInfo> courses) {
                        mHomePresenter.getLatestCoursesSuccess(courses);
                    }
                });
    }

    public void getTopThreeRanksByType() {
        load(ServiceManager.getService(HomeService.class).getTopThreeRanksByType(),
                new ResultObserver<List<RankList>>() {
                    @Override
                    public void onError(Throwable e) {
                        mHomePresenter.getTopThreeRanksByTypeFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(List<RankList> ranks) {
                        mHomePresenter.getTopThreeRanksByTypeSuccess(ranks);
                    }
                });
    }

    public void getAppNoticeInfo() {
        load(ServiceManager.getService(HomeService.class).getAppNoticeInfo(),
                new ResultObserver<Map<String, Long>>() {
                    @Override
                    public void onError(Throwable e) {
                        mHomePresenter.getAppNoticeInfoFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(Map<String, Long> notices) {
                        mHomePresenter.getAppNoticeInfoSuccess(notices);
                    }
                });
    }

    public void getCurrentEimBadgeCount() {
        load(ServiceManager.getService(HomeService.class).getEimBadgeCount(),
                new ResultObserver<Integer>() {
                    @Override
                    public void onError(Throwable e) {
                        // Unlike the other requests, the error is dropped without conversion; the
                        // presenter only learns that the count failed.
                        mHomePresenter.getEimNoticeCountFailed();
                    }

                    @Override
                    public void onNext(Integer count) {
                        // A null count is reported as 0. Unboxing null into the presenter's number
                        // argument would throw otherwise.
                        mHomePresenter.getEimNoticeCountSuccess(count == null ? 0 : count);
                    }
                });
    }

    public void checkUserCanLoadCourse(String courseId) {
        // Sends the course id together with the client info. The verification result goes to the
        // presenter unchanged, and the view decides what to open.
        load(ServiceManager.getService(ElsService.class)
                        .checkUserCanLoadCourseForMobile(courseId, AppClientInfoUtil.getAppClientInfo()),
                new ResultObserver<ElsCourseVerification>() {
                    @Override
                    public void onError(Throwable e) {
                        mHomePresenter.getcheckUserCanLoadCourseFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(ElsCourseVerification verification) {
                        mHomePresenter.getcheckUserCanLoadCourseSuccess(verification);
                    }
                });
    }

    /**
     * Runs the parent's detach first, then clears the subscriptions. This cancels every pending
     * request, so no callback reaches the presenter once the view is detached.
     */
    @Override
    protected void detachModel() {
        super.detachModel();
        mSubscriptions.clear();
    }
}

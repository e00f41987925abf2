/*
 * Backs a course detail screen: enrolling in, applying for and removing a course, toggling a
 * favourite, sharing, awarding coins after completion, and assembling the player result. Each
 * instance method calls one ElsService endpoint, subscribes, and reports to the
 * ElsDetailsCoursePresenter from the constructor, turning errors into AppErrorInfo first. The
 * static coin method has no presenter and drops its outcome. Course info, unit lists and study
 * records are written into the local data sources on the way through. Local study records are sent
 * to syncForApp before the server's copy replaces them locally.
 */
package com.galmetra.android.defaults.els.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.AddCoinAmount;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.domain.OpenPhoneCourseStudyRecord;
import com.galmetra.android.defaults.els.presenter.ElsDetailsCoursePresenter;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.functions.Func4;

public class ElsDetailsCourseModel extends BaseMVPModel {
    /**
     * Receives every success and failure callback of the instance methods. It is set once in the
     * constructor.
     */
    private ElsDetailsCoursePresenter elsDetailsCoursePresenter;

    public ElsDetailsCourseModel(ElsDetailsCoursePresenter elsDetailsCoursePresenter) {
        this.elsDetailsCoursePresenter = elsDetailsCoursePresenter;
    }

    /**
     * 选择课程
     *
     * @param courseId
     */
    public void selectCourse(String courseId) {
        // The enrolment window runs from now to three calendar months later, sent as epoch
        // milliseconds. Calendar.add clamps the day when the target month is shorter; for example,
        // starting on 30 November gives an end date of 28 February, or 29 in a leap year.
        Date currentDate = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(currentDate);
        c.add(Calendar.MONTH, 3);
        Date endDate = c.getTime();

        // The returned OpenPhoneCourseStudyRecord is passed to the presenter as received.
        ServiceManager.getService(ElsService.class).selectCourse(courseId, currentDate.getTime(), endDate.getTime()).compose(RxJavaUtil.<OpenPhoneCourseStudyRecord>applySchedulersAndHandleError()).subscribe(new Observer<OpenPhoneCourseStudyRecord>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                elsDetailsCoursePresenter.selectCourseFailed(appErrorInfo);

            }

            @Override
            public void onNext(OpenPhoneCourseStudyRecord mOpenPhoneCourseStudyRecord) {
                elsDetailsCoursePresenter.selectCourseSuccess(mOpenPhoneCourseStudyRecord);

            }
        });

    }

    /**
     * 移除已选择的课程
     * @param courseId
     */
    public void removeSelectedCourse(String courseId) {
        // The Boolean emitted by the server is forwarded to the presenter as it stands, without
        // being checked here.
        ServiceManager.getService(ElsService.class).removeSelectedCourse(courseId).compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError()).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                elsDetailsCoursePresenter.removeSelectedCourseFailed(appErrorInfo);

            }

            @Override
            public void onNext(Boolean aBoolean) {
                elsDetailsCoursePresenter.removeSelectedCourseSuccess(aBoolean);

            }
        });

    }

    /**
     * 申请课程
     * @param courseId
     */
    public void applyCourse(String courseId) {
        // Uses the same three-month window as selectCourse, computed again from the current time.
        Date currentDate = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(currentDate);
        c.add(Calendar.MONTH, 3);
        Date endDate = c.getTime();


        // Passes the fixed argument "noLimit" along with the window. applyCourseSuccess is called
        // only from onNext, so it runs only if the Observable emits an item; completion alone
        // reports nothing.
        ServiceManager.getService(ElsService.class).applyCourse(courseId, "noLimit", currentDate.getTime(), endDate.getTime()).compose(RxJavaUtil.<Void>applySchedulersAndHandleError()).subscribe(new Observer<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                elsDetailsCoursePresenter.applyCourseFailed(appErrorInfo);


            }

            @Override
            public void onNext(Void aVoid) {
                elsDetailsCoursePresenter.applyCourseSuccess();

            }
        });
    }

    /**
     * 获取单元数据,以及相关信息
     *
     * @param courseId
     * @param scoId
     */
    public void getElsScoPlayerResult(String courseId, String scoId) {

        // zip emits only after all four sources have emitted, and the first error goes to
        // getElsPlayerResultFailed. The course sync chain is built twice, once directly and once
        // inside getElsScoStudyRecordObservable. Both the unit info and the unit record may be
        // null in the result. The subscription is stored in the inherited mSubscription field.
        mSubscription = Observable.zip(getCourseInfoObservable(courseId), getElsCourseStudyRecordObservable(courseId, scoId), getElsScoInfoObservable(courseId, scoId), getElsScoStudyRecordObservable(courseId, scoId), new Func4<ElsCourseInfo, ElsCourseStudyRecord, ElsScoInfo, ElsScoStudyRecord, ElsPlayerResult>() {

            @Override
            public ElsPlayerResult call(ElsCourseInfo elsCourseInfo, ElsCourseStudyRecord elsCourseStudyRecord, ElsScoInfo elsScoInfo, ElsScoStudyRecord elsScoStudyRecord) {

                ElsPlayerResult elsPlayerResult = new ElsPlayerResult();
                elsPlayerResult.setElsCourseInfo(elsCourseInfo);
                elsPlayerResult.setElsCourseStudyRecord(elsCourseStudyRecord);
                elsPlayerResult.setElsScoInfo(elsScoInfo);
                elsPlayerResult.setElsScoStudyRecord(elsScoStudyRecord);
                return elsPlayerResult;
            }
        }).compose(RxJavaUtil.<ElsPlayerResult>applySchedulers()).subscribe(new Observer<ElsPlayerResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                elsDetailsCoursePresenter.getElsPlayerResultFailed(appErrorInfo);

            }

            @Override
            public void onNext(ElsPlayerResult elsPlayerResult) {

                elsDetailsCoursePresenter.getElsPlayerResultSuccess(elsPlayerResult);
            }
        });
    }


    /**
     * 获取课程详情
     *
     * @param courseId 课程id
     */
    private Observable<ElsCourseInfo> getCourseInfoObservable(String courseId) {
        // Saves a non-null course locally before emitting it; a null response is emitted without
        // being saved.
        return ServiceManager.getService(ElsService.class).getCourseByIdForApp(courseId).compose(RxJavaUtil.<ElsCourseInfo>applySchedulersAndHandleError()).flatMap(new Func1<ElsCourseInfo, Observable<ElsCourseInfo>>() {
            @Override
            public Observable<ElsCourseInfo> call(ElsCourseInfo elsCourseInfo) {
                if (elsCourseInfo != null) {
                    ElsCourseLocalDataSource.saveElsCourseInfo(elsCourseInfo);
                }
                return Observable.just(elsCourseInfo);
            }
        });
    }

    /**
     * 获取单元信息
     *
     * @param courseId 课程id
     */
    private Observable<ElsScoInfo> getElsScoInfoObservable(String courseId, final String scoId) {
        // The whole unit list is saved locally before the search. The search returns the first
        // unit whose id equals scoId, unlike the unit-record search below, which keeps the last
        // match. scoId must be non-null for equals to work.
        return ServiceManager.getService(ElsService.class).getCourseScoList(courseId).compose(RxJavaUtil.<List<ElsScoInfo>>applySchedulersAndHandleError()).flatMap(new Func1<List<ElsScoInfo>, Observable<ElsScoInfo>>() {
            @Override
            public Observable<ElsScoInfo> call(List<ElsScoInfo> elsScoInfoList) {
                if (elsScoInfoList != null) {
                    ElsCourseLocalDataSource.saveScoList(elsScoInfoList);
                    for (int i = 0; i < elsScoInfoList.size(); i++) {
                        ElsScoInfo item = elsScoInfoList.get(i);
                        if (scoId.equals(item.getScoId())) {
                            return Observable.just(item);
                        }
                    }
                }
                // null is emitted when the list is null or has no matching unit, and it reaches
                // ElsPlayerResult as a null unit.
                return Observable.just(null);
            }
        });
    }


    /**
     * 获取在线学习信息
     *
     * @param courseId 课程id
     */
    private Observable<ElsCourseStudyRecord> getElsCourseStudyRecordObservable(final String courseId, final String scoId) {
        // The local read and the request body are prepared immediately on call, not at
        // subscription time.
        List<ElsCourseStudyRecord> mElsCourseStudyRecordList = new ArrayList<ElsCourseStudyRecord>();
        ElsCourseStudyRecord elsCourseStudyRecord = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(courseId);
        // No local record exists, so a blank one for the current user (rate 0, time 0, no unit
        // records) is what gets sent to the server.
        if (elsCourseStudyRecord == null) {
            elsCourseStudyRecord = new ElsCourseStudyRecord();
            elsCourseStudyRecord.setCourseId(courseId);
            elsCourseStudyRecord.setUserId(MainApplication.getUserId_2());
            elsCourseStudyRecord.setScoStudyRecordList(null);
            elsCourseStudyRecord.setStudyRate(0);
            elsCourseStudyRecord.setStudyTime(0);
        } else {
            // The existing record's unit list is replaced by the unit records stored for this
            // course.
            List<ElsScoStudyRecord> elsScoStudyRecordList = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordsByCourseId(courseId);
            elsCourseStudyRecord.setScoStudyRecordList(elsScoStudyRecordList);
        }
        mElsCourseStudyRecordList.add(elsCourseStudyRecord);//local data new inited.

        Map<String, List<ElsCourseStudyRecord>> params = new HashMap<String, List<ElsCourseStudyRecord>>();
        params.put("clientRecords", mElsCourseStudyRecordList);
        return ServiceManager.getService(ElsService.class).syncForApp(params, true, false, false).compose(RxJavaUtil.<List<ElsCourseStudyRecord>>applySchedulersAndHandleError()).flatMap(new Func1<List<ElsCourseStudyRecord>, Observable<ElsCourseStudyRecord>>() {
            @Override
            public Observable<ElsCourseStudyRecord> call(List<ElsCourseStudyRecord> elsCourseStudyRecords) {
                if (elsCourseStudyRecords != null) {
                    for (int i = 0; i < elsCourseStudyRecords.size(); i++) {
                        ElsCourseStudyRecord item = elsCourseStudyRecords.get(i);
                        // The first reply record for courseId is saved and emitted; any later
                        // matches are ignored.
                        if (courseId.equals(item.getCourseId())) {
                            ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecord(item);
                            return Observable.just(item);
                        }
                    }
                }
                // Emits null when the reply is null or holds no record for this course.
                return Observable.just(null);
            }
        });
    }

    /**
     * 获取单元学习信息
     *
     * @param courseId 课程id
     * @param scoId    课程的单元id
     */
    private Observable<ElsScoStudyRecord> getElsScoStudyRecordObservable(final String courseId, final String scoId) {
        return getElsCourseStudyRecordObservable(courseId, scoId).flatMap(new Func1<ElsCourseStudyRecord, Observable<ElsScoStudyRecord>>() {
            @Override
            public Observable<ElsScoStudyRecord> call(ElsCourseStudyRecord elsCourseStudyRecord) {
                ElsScoStudyRecord elsScoStudyRecord = null;
                if (elsCourseStudyRecord != null) {
                    List<ElsScoStudyRecord> list = elsCourseStudyRecord.getScoStudyRecordList();
                    if (list != null) {
                        // Every synced unit record is stored locally, whether or not it matches
                        // scoId.
                        ElsScoStudyRecordLocalDataSource.saveElsScoStudyRecordList(list);
                        for (int i = 0; i < list.size(); i++) {
                            ElsScoStudyRecord temp = list.get(i);
                            // There is no break, so the last record with this scoId is kept; with
                            // A(s1), C(s1) and scoId s1, the result is C.
                            if (scoId.equals(temp.getScoId())) {
                                elsScoStudyRecord = temp;
                            }
                        }
                    }
                }
                // Falls back to the locally stored unit record, which covers both a missing course
                // record and a missing match.
                if (elsScoStudyRecord == null) {
                    elsScoStudyRecord = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(scoId);
                }
                return Observable.just(elsScoStudyRecord);
            }
        });
    }

    /**
     *  结课后，调用此封装好的接口，给用户增加积分
     *
     * @param courseId
     */
    public static void addCoinAmountInfo(String courseId){
        // Static, so it needs no model instance or presenter. The award request uses the current
        // user's id, app code "els", the course id as referld, and the rule type
        // "APP_COMPLETE_COURSE".
        AddCoinAmount addCoinAmount=new AddCoinAmount();
        addCoinAmount.setAccountId(MainApplication.getUserId_2());
        addCoinAmount.setAppCode("els");
        addCoinAmount.setReferld(courseId);
        addCoinAmount.setRuleType("APP_COMPLETE_COURSE");
        // All three callbacks are empty, so neither the result nor any error reaches the caller.
        ServiceManager.getService(ElsService.class).updateCoinAmount(addCoinAmount).compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError()).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean aBoolean) {

            }
        });
    }

    /**
     * 收藏或者取消收藏课程
     * @param courseId
     * @param type
     */
    public void collectionOrCancelCourse(String courseId,String type){
        // type is passed to the server unchanged. The Boolean status from the reply is forwarded
        // as the outcome of the collect or cancel.
        ServiceManager.getService(ElsService.class)
                .collectionOrCancelCourse(courseId,type)
                .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        elsDetailsCoursePresenter.collectionOrCancelCourseFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(Boolean status) {
                        elsDetailsCoursePresenter.collectionOrCancelCourseSuccess(status);
                    }
                });

    }

    /**
     * 分享课程
     * @param courseId
     * @param shareContent
     */
    public void shareCourseToWb(String courseId,String shareContent){
        // Sends the share text with the fixed platform value "ANDROID_PHONE". The server's Boolean
        // is forwarded to the presenter.
        ServiceManager.getService(ElsService.class)
                .shareCourseToWb(courseId,shareContent, "ANDROID_PHONE")
                .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        elsDetailsCoursePresenter.shareCourseToWbFailed(appErrorInfo);

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        elsDetailsCoursePresenter.shareCourseToWbSuccess(aBoolean);
                    }
                });


    }


    /**
     * Adds nothing beyond the base class's own detach step.
     */
    @Override
    protected void detachModel() {
        super.detachModel();
    }
}

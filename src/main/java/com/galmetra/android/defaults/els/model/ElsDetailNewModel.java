/*
 * Turns the course detail screen's requests into server calls and reports the outcomes to one
 * ElsDetailNewPresenter, mostly through paired Success and Failed methods. Course loads go through
 * getCourseInfoObservable, which also stores each fetched course on the device. Selecting,
 * applying and removing all chain into that same reload, so the presenter gets the course in its
 * new state. Playing a SCO zips four sources: the course, the synced course record, the SCO from
 * the course's SCO list, and the SCO's record with its fallbacks. After progress is saved,
 * syncSingleCourseStudyRecord syncs the course record and tells the presenter whether the course
 * is now complete.
 */
package com.galmetra.android.defaults.els.model;

import android.app.Activity;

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
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.domain.OpenPhoneCourseStudyRecord;
import com.galmetra.android.defaults.els.presenter.ElsDetailNewPresenter;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.util.ElsSyncUtil;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.mc.util.AppInfoUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.functions.Func4;

/**
 * Model behind the course detail screen: the course, selecting, applying for and removing it,
 * collecting and liking it, the data to play a SCO, and syncing the progress made.
 */
public class ElsDetailNewModel extends BaseMVPModel {

    /**
     * Every result in this class goes to this presenter, which is set once in the constructor.
     */
    private ElsDetailNewPresenter mPresenter;

    public ElsDetailNewModel(ElsDetailNewPresenter presenter) {
        this.mPresenter = presenter;
    }

    /** The course from the server, stored on the device as well. */
    private Observable<ElsCourseInfo> getCourseInfoObservable(String courseId) {
        // A failed call never reaches the flatMap, so a failed load stores nothing on the device.
        return ServiceManager.getService(ElsService.class).getCourseByIdForApp(courseId)
                .compose(RxJavaUtil.<ElsCourseInfo>applySchedulersAndHandleError())
                .flatMap(new Func1<ElsCourseInfo, Observable<ElsCourseInfo>>() {
                    @Override
                    public Observable<ElsCourseInfo> call(ElsCourseInfo elsCourseInfo) {
                        // A null course is passed on without being saved, so onNext can receive
                        // null.
                        if (elsCourseInfo != null) {
                            ElsCourseLocalDataSource.saveElsCourseInfo(elsCourseInfo);
                        }
                        return Observable.just(elsCourseInfo);
                    }
                });
    }

    public void getCourseInfoById(String courseId) {
        // The subscription is kept in the inherited mSubscription. getElsScoPlayerResult assigns
        // the same field, and the other requests here do not keep theirs.
        mSubscription = getCourseInfoObservable(courseId).subscribe(new Observer<ElsCourseInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Network and server errors are converted into an AppErrorInfo before the
                // presenter sees them.
                mPresenter.getCourseInfoFailed(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(ElsCourseInfo elsCourseInfo) {
                mPresenter.getCourseInfoSuccess(elsCourseInfo);
            }
        });
    }

    /**
     * Before a select or an apply the server's access check must let the user load the course;
     * without the right the request fails with the server's "no privilege" code.
     */
    public void checkCourseIfLimited(final String courseId, final boolean isApply) {
        // The access check sends the app's version name and an OS flag along with the course id.
        AppClientInfo appClientInfo = new AppClientInfo();
        appClientInfo.setClientVersion(AppInfoUtil.getVersionName());
        appClientInfo.setOsFlag("and");
        ServiceManager.getService(ElsService.class).checkUserCanLoadCourseForMobile(courseId, appClientInfo)
                .compose(RxJavaUtil.<ElsCourseVerification>applySchedulersAndHandleError())
                .subscribe(new Observer<ElsCourseVerification>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed check call and a refused access both end in
                        // checkCourseIfLimitedFailed; they differ only in the AppErrorInfo.
                        mPresenter.checkCourseIfLimitedFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(ElsCourseVerification verification) {
                        // Access passes only on an explicit TRUE. A null verification, or a null
                        // or false hasAuth, takes the failure branch, so an unclear answer counts
                        // as no access.
                        if (verification != null && Boolean.TRUE.equals(verification.getHasAuth())) {
                            // courseId and isApply come back unchanged, so the presenter can tell
                            // which request the check was made for.
                            mPresenter.checkCourseIfLimitedSuccess(courseId, isApply);
                        } else {
                            AppErrorInfo errorInfo = new AppErrorInfo();
                            errorInfo.setErrorCode("user has no privilege with this course");
                            mPresenter.checkCourseIfLimitedFailed(errorInfo);
                        }
                    }
                });
    }

    /** Selects the course for three months from now, then reloads it. */
    public void selectCourse(final String courseId) {
        // The start is now and the end is three calendar months later, both sent as epoch
        // milliseconds. Calendar.add clamps the day: a start on day 31 ends on day 30 when the
        // month three ahead has only 30 days.
        Date startDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        calendar.add(Calendar.MONTH, 3);
        ServiceManager.getService(ElsService.class).selectCourse(courseId, startDate.getTime(), calendar.getTime().getTime())
                .compose(RxJavaUtil.<OpenPhoneCourseStudyRecord>applySchedulersAndHandleError())
                .flatMap(new Func1<OpenPhoneCourseStudyRecord, Observable<ElsCourseInfo>>() {
                    @Override
                    public Observable<ElsCourseInfo> call(OpenPhoneCourseStudyRecord record) {
                        // The study record the server returns is ignored and the course is fetched
                        // again instead. A failure in either the select or the reload reaches
                        // selectCourseFailed.
                        return getCourseInfoObservable(courseId);
                    }
                })
                .subscribe(new Observer<ElsCourseInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mPresenter.selectCourseFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(ElsCourseInfo elsCourseInfo) {
                        mPresenter.selectCourseSuccess(elsCourseInfo);
                    }
                });
    }

    /** Applies for the course for three months from now without a time limit, then reloads it. */
    public void applyCourse(final String courseId) {
        // Uses the same three-month window, computed the same way as in selectCourse.
        Date startDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        calendar.add(Calendar.MONTH, 3);
        ServiceManager.getService(ElsService.class).applyCourse(courseId, "noLimit", startDate.getTime(), calendar.getTime().getTime())
                .compose(RxJavaUtil.<Void>applySchedulersAndHandleError())
                .flatMap(new Func1<Void, Observable<ElsCourseInfo>>() {
                    @Override
                    public Observable<ElsCourseInfo> call(Void aVoid) {
                        // The reload runs only when applyCourse emits an item; the Void value
                        // itself is not read.
                        return getCourseInfoObservable(courseId);
                    }
                })
                .subscribe(new Observer<ElsCourseInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mPresenter.applyCourseFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(ElsCourseInfo elsCourseInfo) {
                        mPresenter.applyCourseSuccess(elsCourseInfo);
                    }
                });
    }

    /** Removes the course from the user's courses, then reloads it. */
    public void removeSelectedCourse(final String courseId) {
        ServiceManager.getService(ElsService.class).removeSelectedCourse(courseId)
                .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .flatMap(new Func1<Boolean, Observable<ElsCourseInfo>>() {
                    @Override
                    public Observable<ElsCourseInfo> call(Boolean removed) {
                        // The reload runs whatever Boolean the server answers, so a false answer
                        // still ends in removeSelectedCourseSuccess with the course as the server
                        // now has it.
                        return getCourseInfoObservable(courseId);
                    }
                })
                .subscribe(new Observer<ElsCourseInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mPresenter.removeSelectedCourseFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(ElsCourseInfo elsCourseInfo) {
                        mPresenter.removeSelectedCourseSuccess(elsCourseInfo);
                    }
                });
    }

    public void praiseOrCancelCourse(String courseId) {
        // No direction is sent with the request, only the course id.
        ServiceManager.getService(ElsService.class).praiseOrCancelCourse(courseId)
                .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mPresenter.praisedOrCancelCourseFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(Boolean data) {
                        // The server's Boolean goes to the presenter unchanged, including null.
                        mPresenter.praisedOrCancelCourseSuccess(data);
                    }
                });
    }

    /** The handle type sent (COLLECT or CANCEL_COLLECT) is handed back with the result. */
    public void collectionOrCancelCourse(String courseId, final String type) {
        // type is final so that onNext can hand the same value back, which lets the presenter tell
        // a collect from a cancel.
        ServiceManager.getService(ElsService.class).collectionOrCancelCourse(courseId, type)
                .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mPresenter.collectionOrCancelCourseFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(Boolean data) {
                        mPresenter.collectionOrCancelCourseSuccess(data, type);
                    }
                });
    }

    /** The SCO of this id in the course's SCO list (stored on the device too), or null. */
    private Observable<ElsScoInfo> getElsScoInfoObservable(String courseId, final String scoId) {
        return ServiceManager.getService(ElsService.class).getCourseScoList(courseId)
                .compose(RxJavaUtil.<List<ElsScoInfo>>applySchedulersAndHandleError())
                .map(new Func1<List<ElsScoInfo>, ElsScoInfo>() {
                    @Override
                    public ElsScoInfo call(List<ElsScoInfo> scoInfoList) {
                        // The whole list is stored before the search, so the device copy of the
                        // SCOs is refreshed even when scoId is not found.
                        if (scoInfoList != null) {
                            ElsCourseLocalDataSource.saveScoList(scoInfoList);
                            for (ElsScoInfo item : scoInfoList) {
                                // The first SCO whose id equals scoId is returned; entries with a
                                // null id are skipped.
                                if (item.getScoId() != null && item.getScoId().equals(scoId)) {
                                    return item;
                                }
                            }
                        }
                        // RxJava 1 map emits this null as an item, so a missing SCO reaches the
                        // zip in getElsScoPlayerResult as null rather than as an error.
                        return null;
                    }
                });
    }

    /** The SCO's record: the one the sync brought back, else the one on the device. */
    private Observable<ElsScoStudyRecord> getElsScoStudyRecordObservable(final String courseId, final String scoId) {
        return ElsSyncUtil.syncCourseStudyRecord(courseId).map(new Func1<ElsCourseStudyRecord, ElsScoStudyRecord>() {
            @Override
            public ElsScoStudyRecord call(ElsCourseStudyRecord courseRecord) {
                ElsScoStudyRecord scoRecord = null;
                if (courseRecord != null && courseRecord.getScoStudyRecordList() != null) {
                    // The loop has no break, so if several entries share scoId the last one is
                    // kept.
                    for (ElsScoStudyRecord item : courseRecord.getScoStudyRecordList()) {
                        if (scoId != null && scoId.equals(item.getScoId())) {
                            scoRecord = item;
                        }
                    }
                }
                // Falls back to the device copy when the synced course record lacks this SCO or
                // the sync returned null.
                if (scoRecord == null) {
                    scoRecord = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(scoId);
                }
                // With neither source available, a fresh record is built at position 0 and not
                // complete, so the player starts from the beginning. A null scoId skips this and
                // yields null.
                if (scoRecord == null && scoId != null) {
                    scoRecord = new ElsScoStudyRecord();
                    scoRecord.setScoId(scoId);
                    scoRecord.setCourseId(courseId);
                    scoRecord.setStudyComplete(false);
                    scoRecord.setCurrentPosition(0);
                }
                return scoRecord;
            }
        });
    }

    /** Course, SCO and both records for playing one SCO; any failing part fails the whole. */
    public void getElsScoPlayerResult(String courseId, String scoId) {
        // zip subscribes to all four sources and combines their first items. An error in any of
        // them goes to getElsPlayerResultFailed. If one completes without an item, no result is
        // produced and neither callback runs.
        mSubscription = Observable.zip(getCourseInfoObservable(courseId), ElsSyncUtil.syncCourseStudyRecord(courseId),
                getElsScoInfoObservable(courseId, scoId), getElsScoStudyRecordObservable(courseId, scoId),
                new Func4<ElsCourseInfo, ElsCourseStudyRecord, ElsScoInfo, ElsScoStudyRecord, ElsPlayerResult>() {
                    @Override
                    public ElsPlayerResult call(ElsCourseInfo elsCourseInfo, ElsCourseStudyRecord courseRecord,
                                                ElsScoInfo scoInfo, ElsScoStudyRecord scoRecord) {
                        // Any of the four parts may be null here: the course, the SCO or the
                        // record, as described above.
                        ElsPlayerResult result = new ElsPlayerResult();
                        result.setElsCourseInfo(elsCourseInfo);
                        result.setElsCourseStudyRecord(courseRecord);
                        result.setElsScoInfo(scoInfo);
                        result.setElsScoStudyRecord(scoRecord);
                        return result;
                    }
                }).compose(RxJavaUtil.<ElsPlayerResult>applySchedulers()).subscribe(new Observer<ElsPlayerResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mPresenter.getElsPlayerResultFailed(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(ElsPlayerResult elsPlayerResult) {
                mPresenter.getElsPlayerResultSuccess(elsPlayerResult);
            }
        });
    }

    /**
     * Syncs the progress just saved. updateCount counts the saves made while the course was
     * already complete: after the first of them there is nothing new to send. The view learns
     * whether the course is now complete and whether the play reached its end.
     */
    public void syncSingleCourseStudyRecord(int updateCount, Activity activity, final String courseId,
                                            final boolean wasComplete, final boolean isEnd, ElsCourseInfo elsCourseInfo) {
        // Example: with wasComplete true, an updateCount of 1 still syncs, while 2 or more returns
        // at once and reports complete without a network call. With wasComplete false, every count
        // syncs.
        if (wasComplete && updateCount > 1) {
            mPresenter.changeChapterViewSuccess(true, isEnd);
            return;
        }
        ElsSyncUtil.syncCourseStudyRecord(courseId).subscribe(new Observer<ElsCourseStudyRecord>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed sync keeps the last known state: the view is told wasComplete, and no
                // error reaches the presenter.
                mPresenter.changeChapterViewSuccess(wasComplete, isEnd);
            }

            @Override
            public void onNext(ElsCourseStudyRecord record) {
                // Completeness is judged from the record the server returned, not from the
                // progress saved locally.
                boolean complete = ElsSyncUtil.isComplete(record);
                // Coins are recorded only on the change from not complete to complete, so a course
                // that was already complete does not add them again through here.
                if (complete && !wasComplete) {
                    ElsDetailsCourseModel.addCoinAmountInfo(courseId);
                }
                // Because of complete || wasComplete, a sync result never turns the view back to
                // incomplete.
                mPresenter.changeChapterViewSuccess(complete || wasComplete, isEnd);
            }
        });
    }
}

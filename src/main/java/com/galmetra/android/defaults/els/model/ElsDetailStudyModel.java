/*
 * Loads what a course study screen needs from ElsService and reports each outcome to the presenter
 * passed to the constructor. Course info and unit lists are written to the local data sources as
 * they arrive. The chapter tree comes from zipping the chapter request with the unit-list request.
 * The player result zips course info with study records, which are first read locally, sent to
 * syncForApp, and saved back from the server's reply. The void public methods subscribe
 * themselves; apart from loadCourseScoList, each passes its result, or an AppErrorInfo built from
 * the Throwable, to a matching success or failed presenter method.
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
import com.galmetra.android.defaults.els.domain.ElsCourseChapter;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.domain.OpenCoursePaper;
import com.galmetra.android.defaults.els.presenter.ElsDetailStudyPresenter;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.util.ElsMobileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;

public class ElsDetailStudyModel extends BaseMVPModel {
    /**
     * 获取presenter
     */
    private ElsDetailStudyPresenter mElsDetailStudyPresenter;

    /**
     * 构造方法
     *
     * @param elsDetailStudyPresenter elsDetailStudyPresenter
     */
    public ElsDetailStudyModel(ElsDetailStudyPresenter elsDetailStudyPresenter) {
        // Every observer callback in this class calls this presenter, so it has to be non-null
        // before any load method runs.
        this.mElsDetailStudyPresenter = elsDetailStudyPresenter;
    }

    /**
     * Adds nothing beyond the BaseMVPModel detach behaviour.
     */
    @Override
    protected void detachModel() {
        super.detachModel();
    }


    /**
     * 获取课程详情
     *
     * @param courseId 课程id
     */
    public Observable<ElsCourseInfo> getCourseInfoObservable(String courseId) {
        // Saves the course to ElsCourseLocalDataSource before re-emitting it, so the local copy is
        // written before any subscriber sees the value. A null response is still emitted but is
        // not saved.
        return ServiceManager.getService(ElsService.class)
                .getCourseByIdForApp(courseId)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .flatMap(new Func1<ElsCourseInfo, Observable<ElsCourseInfo>>() {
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
     * 获取课程下的章结构
     *
     * @param elsCourseInfo 课程信息
     */
    public Observable<ElsCourseChapter> listStepAndItems(ElsCourseInfo elsCourseInfo) {
        // The flatMap re-emits each chapter as it arrives; unlike the course and unit requests,
        // nothing is cached here. elsCourseInfo must be non-null because its id is read while the
        // chain is built.
        return ServiceManager.getService(ElsService.class)
                .listCourseStepAndItems(elsCourseInfo.getId())
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .flatMap(new Func1<ElsCourseChapter, Observable<ElsCourseChapter>>() {
                    @Override
                    public Observable<ElsCourseChapter> call(ElsCourseChapter elsCourseChapter) {
                        return Observable.just(elsCourseChapter);
                    }
                });
    }

    /**
     * 获取课程下的单元信息
     *
     * @param courseId 课程id
     */
    private Observable<List<ElsScoInfo>> getElsScoInfoObservable(final String courseId) {
        // Used in this class only by getCompleteChapterAndScoInfo. The whole unit list is saved
        // locally before it is emitted, and a null list is passed on unsaved.
        return ServiceManager.getService(ElsService.class)
                .getCourseScoList(courseId)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .flatMap(new Func1<List<ElsScoInfo>, Observable<List<ElsScoInfo>>>() {
                    @Override
                    public Observable<List<ElsScoInfo>> call(List<ElsScoInfo> elsScoInfoList) {
                        if (elsScoInfoList != null) {
                            ElsCourseLocalDataSource.saveScoList(elsScoInfoList);
                        }
                        return Observable.just(elsScoInfoList);
                    }
                });
    }

    /**
     * 获取章单元信息
     *
     * @param elsCourseInfo 课程信息
     * @param isDirectStart 是否是直接开始
     */
    public void getCompleteChapterAndScoInfo(final ElsCourseInfo elsCourseInfo, final boolean isDirectStart) {
        // zip waits until both requests have emitted and pairs their first items, producing one
        // combined chapter. If either request fails, onError runs, makeChapters is never called,
        // and the presenter gets listCourseStepAndItemsFailed. isDirectStart plays no part in the
        // requests; it is only handed back with the result.
        Observable.zip(listStepAndItems(elsCourseInfo),getElsScoInfoObservable(elsCourseInfo.getId()), new Func2<ElsCourseChapter, List<ElsScoInfo>, ElsCourseChapter>() {
            @Override
            public ElsCourseChapter call(ElsCourseChapter elsCourseChapter, List<ElsScoInfo> elsScoInfos) {
                // Receives the raw chapter, the course passed in, and the unit list, which may be
                // null if the server sent none. Whatever makeChapters returns is what the
                // presenter receives.
                return ElsMobileUtil.makeChapters(elsCourseChapter,elsCourseInfo,elsScoInfos);
            }
        }).compose(RxJavaUtil.<ElsCourseChapter>applySchedulers()).subscribe(new Observer<ElsCourseChapter>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Every failure, including one from either zipped request, is converted to
                // AppErrorInfo before the presenter sees it.
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                mElsDetailStudyPresenter.listCourseStepAndItemsFailed(appErrorInfo);
            }

            @Override
            public void onNext(ElsCourseChapter elsCourseChapter) {
                System.out.println("==1ElsDetailStudyModel.onNext");
                mElsDetailStudyPresenter.listCourseStepAndItemsSuccess(elsCourseChapter,isDirectStart);
            }
        });
    }

    /**
     * 加载数据
     */
    public void loadBeforeData(String courseId){
        // Requests the pretest paper for the course. An emitted paper goes to
        // loadBeforeDataSuccess; nothing is reported on completion alone.
        ServiceManager.getService(ElsService.class)
                .loadPretestPaper(courseId)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<OpenCoursePaper>() {


                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mElsDetailStudyPresenter.loadBeforeDataFailed(appErrorInfo);

                    }

                    @Override
                    public void onNext(OpenCoursePaper openCoursePaper) {

                        mElsDetailStudyPresenter.loadBeforeDataSuccess(openCoursePaper);
                    }
                });
    }

    public void loadDataAfter(String courseId){
        // Requests the exam paper with the fixed type argument "examine_paper". Success is
        // reported through loadDataSuccess and failure through loadDataAfterFailed.
        ServiceManager.getService(ElsService.class)
                .loadExamPaper(courseId,"examine_paper")
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<OpenCoursePaper>() {


                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mElsDetailStudyPresenter.loadDataAfterFailed(appErrorInfo);

                    }

                    @Override
                    public void onNext(OpenCoursePaper openCoursePaper) {

                        mElsDetailStudyPresenter.loadDataSuccess(openCoursePaper);
                    }
                });
    }

    /**
     * 获取单元学习信息列表
     */
    public void loadCourseScoList(String courseId) {
        // The chain is subscribed only so the request is sent and the unit list is saved; the
        // result and any error are not reported to the presenter.
        ServiceManager.getService(ElsService.class).getCourseScoList(courseId).compose(RxJavaUtil.<List<ElsScoInfo>>applySchedulersAndHandleError())
                .flatMap(new Func1<List<ElsScoInfo>, Observable<ElsScoInfo>>() {
                    @Override
                    public Observable<ElsScoInfo> call(List<ElsScoInfo> elsScoInfoList) {
                        if (elsScoInfoList != null) {
                            ElsCourseLocalDataSource.saveScoList(elsScoInfoList);
                        }
                        // Emits a single null instead of the units, so the observer's onNext
                        // receives null. Saving the list is the only effect of this step.
                        return Observable.just(null);
                    }
                }).subscribe(new Observer<ElsScoInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ElsScoInfo elsScoInfo) {
                    }
                });
    }



    /**
     * 获取在线学习信息
     *
     * @param courseId 课程id
     */
    private Observable<ElsCourseStudyRecord> getElsCourseStudyRecordObservable(final String courseId, final String scoId) {
        // The local lookup and the request body are built when this method is called, not when the
        // returned Observable is subscribed. Each call therefore reads the local store afresh.
        List<ElsCourseStudyRecord> mElsCourseStudyRecordList = new ArrayList<ElsCourseStudyRecord>();
        ElsCourseStudyRecord elsCourseStudyRecord = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(courseId);
        // With no local record, the method creates a fresh one for the current user with rate 0,
        // time 0 and no unit records. The server then receives a blank record for this course.
        if (elsCourseStudyRecord == null) {
            elsCourseStudyRecord = new ElsCourseStudyRecord();
            elsCourseStudyRecord.setCourseId(courseId);
            elsCourseStudyRecord.setUserId(MainApplication.getUserId_2());
            elsCourseStudyRecord.setScoStudyRecordList(null);
            elsCourseStudyRecord.setStudyRate(0);
            elsCourseStudyRecord.setStudyTime(0);
        } else {
            // With an existing local record, its unit study records are reloaded from the unit
            // store by course id. This replaces whatever list the stored course record carried.
            List<ElsScoStudyRecord> elsScoStudyRecordList = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordsByCourseId(courseId);
            elsCourseStudyRecord.setScoStudyRecordList(elsScoStudyRecordList);
        }
        mElsCourseStudyRecordList.add(elsCourseStudyRecord);//local data new inited.

        Map<String, List<ElsCourseStudyRecord>> params = new HashMap<String, List<ElsCourseStudyRecord>>();
        params.put("clientRecords", mElsCourseStudyRecordList);
        // A one-element list is sent under the key "clientRecords". The server's reply is a list
        // of course records, which is searched below.
        return ServiceManager.getService(ElsService.class).syncForApp(params, true, false, false).compose(RxJavaUtil.<List<ElsCourseStudyRecord>>applySchedulersAndHandleError())
                .flatMap(new Func1<List<ElsCourseStudyRecord>, Observable<ElsCourseStudyRecord>>() {
                    @Override
                    public Observable<ElsCourseStudyRecord> call(List<ElsCourseStudyRecord> elsCourseStudyRecords) {
                        if (elsCourseStudyRecords != null) {
                            for (int i = 0; i < elsCourseStudyRecords.size(); i++) {
                                ElsCourseStudyRecord item = elsCourseStudyRecords.get(i);
                                // Takes the first reply record whose course id equals courseId,
                                // saves it locally and emits it. courseId must be non-null,
                                // otherwise equals throws and the chain errors.
                                if (courseId.equals(item.getCourseId())) {
                                    ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecord(item);
                                    return Observable.just(item);
                                }
                            }
                        }
                        // The reply was null or held no record for this course. null is emitted,
                        // and zipping callers pass it into their result unchanged.
                        return Observable.just(null);
                    }
                });
    }

    /**
     * 获取单元学习信息
     *
     * @param courseId          课程id
     * @param scoId             课程的单元id
     */
    private Observable<ElsScoStudyRecord> getElsScoStudyRecordObservable(final String courseId, final String scoId) {
        // Runs a fresh course sync and picks one unit record out of the synced course. Every unit
        // record in the reply is saved locally before the search.
        return getElsCourseStudyRecordObservable(courseId, scoId).flatMap(new Func1<ElsCourseStudyRecord, Observable<ElsScoStudyRecord>>() {
            @Override
            public Observable<ElsScoStudyRecord> call(ElsCourseStudyRecord elsCourseStudyRecord) {
                ElsScoStudyRecord elsScoStudyRecord = null;
                if (elsCourseStudyRecord != null) {
                    List<ElsScoStudyRecord> list = elsCourseStudyRecord.getScoStudyRecordList();
                    if (list != null) {
                        ElsScoStudyRecordLocalDataSource.saveElsScoStudyRecordList(list);
                        for (int i = 0; i < list.size(); i++) {
                            ElsScoStudyRecord temp = list.get(i);
                            // The loop does not stop at a match, so the last record with this
                            // scoId wins. For example, with records A(s1), B(s2), C(s1) and scoId
                            // s1, the result is C.
                            if (scoId.equals(temp.getScoId())) {
                                elsScoStudyRecord = temp;
                            }
                        }
                    }
                }
                // No synced course or no matching unit record: falls back to the locally stored
                // unit record for scoId. That record is emitted as found, and may be null.
                if (elsScoStudyRecord == null) {
                    elsScoStudyRecord = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(scoId);


                }
                return Observable.just(elsScoStudyRecord);
            }
        });
    }

    /**
     * 获取到单元数据,以及相关信息
     *
     * @param courseId 课程id
     * @param scoId    课程的单元id
     */
    public void getElsScoPlayerResult(String courseId, String scoId) {

        // getElsCourseStudyRecordObservable is invoked twice here, once directly and once inside
        // getElsScoStudyRecordObservable, so the local record is read and a sync chain is built
        // for each. zip emits once all three sources have emitted, and any single failure reports
        // getElsPlayerResultFailed. The subscription is kept in the inherited mSubscription field.
        mSubscription = Observable.zip(getCourseInfoObservable(courseId), getElsCourseStudyRecordObservable(courseId, scoId), getElsScoStudyRecordObservable(courseId, scoId), new Func3<ElsCourseInfo, ElsCourseStudyRecord, ElsScoStudyRecord, ElsPlayerResult>() {

            @Override
            public ElsPlayerResult call(ElsCourseInfo elsCourseInfo, ElsCourseStudyRecord elsCourseStudyRecord, ElsScoStudyRecord elsScoStudyRecord) {

                ElsPlayerResult elsPlayerResult = new ElsPlayerResult();
                elsPlayerResult.setElsCourseInfo(elsCourseInfo);
                elsPlayerResult.setElsCourseStudyRecord(elsCourseStudyRecord);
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
                mElsDetailStudyPresenter.getElsPlayerResultFailed(appErrorInfo);

            }

            @Override
            public void onNext(ElsPlayerResult elsPlayerResult) {

                mElsDetailStudyPresenter.getElsPlayerResultSuccess(elsPlayerResult);
            }
        });
    }



}

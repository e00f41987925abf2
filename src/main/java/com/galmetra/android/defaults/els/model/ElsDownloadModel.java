/*
 * Builds the chapter and sco (course unit) data a course needs before download, from three
 * ElsService requests, and reports results to the ElsDownloadPresenter given at construction.
 * getCompleteChapterInfo zips course info, sco list and chapter tree, swaps in a single built sco
 * for ONESCREEN courses, and saves the course info and sco list through ElsCourseLocalDataSource;
 * failures go to getCourseAndScoInfoFailed. getCompleteChapterAndScoInfo zips the chapter tree
 * with the sco list, reshapes the tree in makeChapters according to the course standard, and hands
 * the top-level items and the sco list to the presenter. The course standard string decides every
 * branch.
 */
package com.galmetra.android.defaults.els.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsChapterAndScoInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseChapter;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.defaults.els.presenter.ElsDownloadPresenter;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;

public class ElsDownloadModel extends BaseMVPModel {
    /**
     * Receives every success and failure callback from this model; it is fixed at construction.
     */
    private ElsDownloadPresenter elsDownloadPresenter;

    public ElsDownloadModel(ElsDownloadPresenter elsDownloadPresenter) {
        this.elsDownloadPresenter = elsDownloadPresenter;
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }

    public void getCompleteChapterInfo(String courseId) {
        ElsService service = ServiceManager.getService(ElsService.class);
        // zip waits until all three requests have emitted and pairs their items in order, so the
        // combiner runs once per triple; if any one request fails, the whole stream fails and
        // onError reports it to the presenter.
        Observable
                .zip(service.getCourseByIdForApp(courseId)
                                .compose(RxJavaUtil.<ElsCourseInfo>applySchedulersAndHandleError()),
                        service.getCourseScoList(courseId)
                                .compose(RxJavaUtil
                                        .<List<ElsScoInfo>>applySchedulersAndHandleError()),
                        service.listCourseStepAndItems(courseId)
                                .compose(RxJavaUtil
                                        .<ElsCourseChapter>applySchedulersAndHandleError()),
                        new Func3<ElsCourseInfo, List<ElsScoInfo>, ElsCourseChapter, ElsChapterAndScoInfo>() {
                            @Override
                            public ElsChapterAndScoInfo call(ElsCourseInfo elsCourseInfo,
                                                             List<ElsScoInfo> elsScoInfos, ElsCourseChapter elsCourseChapter) {
                                // The server sco list is kept unless the course is ONESCREEN, in
                                // which case it is dropped and replaced by a one-element list
                                // whose sco takes the course id as both course and sco id, the
                                // course title and the course video URL, with show order "1.0".
                                List<ElsScoInfo> tmpElsScoInfos = elsScoInfos;
                                if ("ONESCREEN".equals(elsCourseInfo.getCourseStandard())) {
                                    ElsScoInfo scoInfo = new ElsScoInfo();
                                    scoInfo.setCourseId(elsCourseInfo.getId());
                                    scoInfo.setScoId(elsCourseInfo.getId());
                                    scoInfo.setScoName(elsCourseInfo.getCourseTitle());
                                    scoInfo.setShowOrder("1.0");
                                    scoInfo.setVideoUrl(elsCourseInfo.getVideoUrl());
                                    scoInfo.setIsChapter(false);
                                    tmpElsScoInfos = new ArrayList<>();
                                    tmpElsScoInfos.add(scoInfo);
                                }
                                ElsChapterAndScoInfo chapterAndScoInfo = new ElsChapterAndScoInfo();
                                chapterAndScoInfo.setElsCourseChapter(elsCourseChapter);
                                chapterAndScoInfo.setElsCourseInfo(elsCourseInfo);
                                chapterAndScoInfo.setElsScoInfoList(tmpElsScoInfos);
                                return chapterAndScoInfo;
                            }
                        })
                .flatMap(new Func1<ElsChapterAndScoInfo, Observable<ElsChapterAndScoInfo>>() {
                    @Override
                    public Observable<ElsChapterAndScoInfo> call(ElsChapterAndScoInfo elsChapterAndScoInfo) {
                        // Saving inside flatMap means both writes finish before the item moves
                        // downstream, and an exception thrown by either save becomes an onError
                        // call.
                        ElsCourseLocalDataSource.saveElsCourseInfo(elsChapterAndScoInfo.getElsCourseInfo());
                        ElsCourseLocalDataSource.saveScoList(elsChapterAndScoInfo.getElsScoInfoList());
                        return Observable.just(elsChapterAndScoInfo);
                    }
                })
                .compose(RxJavaUtil.<ElsChapterAndScoInfo>applySchedulers())
                .subscribe(new Observer<ElsChapterAndScoInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        elsDownloadPresenter.
                                getCourseAndScoInfoFailed(ThrowableUtil.throwableToAppErrorInfo(throwable));
                    }

                    @Override
                    public void onNext(ElsChapterAndScoInfo elsChapterAndScoInfo) {
                    }
                });
    }

    /**
     * Requests the chapter tree for the course's id; elsCourseInfo must be non-null because getId
     * is read as soon as the method is called, not at subscription.
     */
    public Observable<ElsCourseChapter> listStepAndItems(final ElsCourseInfo elsCourseInfo) {
        return ServiceManager.getService(ElsService.class)
                .listCourseStepAndItems(elsCourseInfo.getId())
                .compose(RxJavaUtil.<ElsCourseChapter>applySchedulersAndHandleError())
                .flatMap(new Func1<ElsCourseChapter, Observable<ElsCourseChapter>>() {
                    @Override
                    public Observable<ElsCourseChapter> call(ElsCourseChapter elsCourseChapter) {
                        // Passes the chapter tree through unchanged.
                        return Observable.just(elsCourseChapter);
                    }
                });

    }

    /**
     * Fetches the course's sco list and stores it locally before emitting it.
     */
    private Observable<List<ElsScoInfo>> getElsScoInfoObservable(String courseId) {
        return ServiceManager.getService(ElsService.class)
                .getCourseScoList(courseId)
                .compose(RxJavaUtil.<List<ElsScoInfo>>applySchedulersAndHandleError())
                .flatMap(new Func1<List<ElsScoInfo>, Observable<List<ElsScoInfo>>>() {
                    @Override
                    public Observable<List<ElsScoInfo>> call(List<ElsScoInfo> scoInfoList) {
                        // A null list is not saved but is still emitted to the zip below.
                        if (scoInfoList != null) {
                            ElsCourseLocalDataSource.saveScoList(scoInfoList);
                        }
                        return Observable.just(scoInfoList);
                    }
                });
    }

    public void getCompleteChapterAndScoInfo(final ElsCourseInfo elsCourseInfo) {
        // Pairs the chapter tree with the sco list; a failure in either request ends in
        // listCourseStepAndItemsFailed instead of the success callback.
        Observable
                .zip(listStepAndItems(elsCourseInfo),
                        getElsScoInfoObservable(elsCourseInfo.getId()),
                        new Func2<ElsCourseChapter, List<ElsScoInfo>, ElsCourseChapter>() {
                            @Override
                            public ElsCourseChapter call(ElsCourseChapter elsCourseChapter, List<ElsScoInfo> scoInfos) {
                                // makeChapters changes the fetched tree in place and returns that
                                // same object.
                                ElsCourseChapter courseChapter = makeChapters(elsCourseChapter, elsCourseInfo, scoInfos);
                                String courseStandard = elsCourseInfo.getCourseStandard();
                                // These four standards must match the set checked in makeChapters,
                                // because item 0's first child is only given a sco there; for any
                                // other standard getScoInfo here would be null.
                                if ("ONESCREEN".equals(courseStandard) || "ONLINEPACKAGE".equals(courseStandard)
                                        || "ONLINEDOC".equals(courseStandard) || "OLINEURL".equals(courseStandard)) {
                                    // The sco list handed to the presenter becomes just the sco
                                    // that makeChapters built for the first child of item 0, so
                                    // the server list is dropped.
                                    List<ElsScoInfo> elsScoInfos = new ArrayList<>();
                                    elsScoInfos.add(courseChapter.getItems().get(0).getChildren().get(0).getScoInfo());
                                    courseChapter.setElsScoInfos(elsScoInfos);
                                } else {
                                    // Every other standard, including a null one, passes the
                                    // server sco list through as it came.
                                    courseChapter.setElsScoInfos(scoInfos);
                                }
                                return courseChapter;
                            }
                        })
                .compose(RxJavaUtil.<ElsCourseChapter>applySchedulers())
                .subscribe(new Observer<ElsCourseChapter>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        elsDownloadPresenter.listCourseStepAndItemsFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(ElsCourseChapter elsCourseChapter) {
                        // Only the top-level items and the sco list reach the presenter; the rest
                        // of the chapter object is not passed on.
                        elsDownloadPresenter.getChapterAndScoInfoSuccess(elsCourseChapter.getItems(),
                                elsCourseChapter.getElsScoInfos());
                    }
                });

    }


    /**
     * Reshapes the chapter tree by course standard and attaches scos to its entries. The four
     * single-resource standards give item 0 one built child; MOBILEMICROCOURSE nests all items
     * under one item named after the course; every standard outside the four then gets sco
     * matching by id.
     */
    private ElsCourseChapter makeChapters(ElsCourseChapter elsCourseChapter, ElsCourseInfo elsCourseInfo, List<ElsScoInfo> scoInfos) {
        String courseStandard = elsCourseInfo.getCourseStandard();
        if ("ONESCREEN".equals(courseStandard) || "ONLINEPACKAGE".equals(courseStandard)
                || "ONLINEDOC".equals(courseStandard) || "OLINEURL".equals(courseStandard)) {
            // Requires at least one top-level item, since get(0) throws on an empty list.
            ElsCourseChapterItem elsCourseChapterItem = elsCourseChapter.getItems().get(0);
            List<ElsCourseChapterItem> items = new ArrayList<>();
            ElsCourseChapterItem item = new ElsCourseChapterItem();
            item.setResourceTitle(elsCourseChapterItem.getResourceTitle());
            ElsScoInfo scoInfo = new ElsScoInfo();
            scoInfo.setCourseId(elsCourseInfo.getId());
            scoInfo.setVideoUrl(elsCourseInfo.getVideoUrl());
            scoInfo.setScoId(elsCourseInfo.getId());
            scoInfo.setScoName(elsCourseChapterItem.getResourceTitle());
            item.setScoInfo(scoInfo);
            items.add(item);
            // Only item 0 has its children replaced; any later items keep their original children
            // and get no sco.
            elsCourseChapterItem.setChildren(items);
        } else if ("MOBILEMICROCOURSE".equals(courseStandard)) {
            // Items are reused, not copied, so the status change below also shows through the
            // original item objects.
            List<ElsCourseChapterItem> items = elsCourseChapter.getItems();
            List<ElsCourseChapterItem> tmpItems = new ArrayList<>();
            ElsCourseChapterItem item = new ElsCourseChapterItem();
            item.setResourceTitle(elsCourseInfo.getCourseTitle());
            List<ElsCourseChapterItem> listItems = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                ElsCourseChapterItem temp = items.get(i);
                // Copies each item's completed status into its finish status so the wrapped items
                // carry it there.
                temp.setFinishStatus(temp.getCompletedStatus());
                listItems.add(temp);
            }
            item.setChildren(listItems);
            tmpItems.add(item);
            // After this the top level holds exactly one item, whose children are the former
            // top-level items.
            elsCourseChapter.setItems(tmpItems);
        }
        // This is the exact negation of the first branch, so MOBILEMICROCOURSE, any other standard
        // and a null standard all get here. For MOBILEMICROCOURSE the walk runs after reshaping,
        // so it matches the wrapper's children, which are the former top-level items, and their
        // own children are not visited.
        if (!("ONESCREEN".equals(courseStandard) || "ONLINEPACKAGE".equals(courseStandard) ||
                "ONLINEDOC".equals(courseStandard) || "OLINEURL".equals(courseStandard))) {
            List<ElsCourseChapterItem> courseChapterItems = elsCourseChapter.getItems();
            for (int i = 0; i < courseChapterItems.size(); i++) {
                // Every top-level item must have a non-null children list, or size() throws.
                List<ElsCourseChapterItem> listItems = courseChapterItems.get(i).getChildren();
                for (int j = 0; j < listItems.size(); j++) {
                    ElsCourseChapterItem item = listItems.get(j);
                    // Every sco is checked with no early exit, so with several matches the last
                    // one wins; for example a child with resourceId "s2" and scos [s1, s2] gets
                    // s2, and a child with no match keeps whatever sco it already had.
                    for (int k = 0; k < scoInfos.size(); k++) {
                        ElsScoInfo scoInfo = scoInfos.get(k);
                        // Every sco must have a non-null scoId, because equals is called on it.
                        if (scoInfo.getScoId().equals(item.getResourceId())) {
                            item.setScoInfo(scoInfo);
                        }
                    }
                }
            }
        }
        return elsCourseChapter;
    }
}

/*
 * Fetches course chapter data through ElsService for the ElsChapterPresenter passed in at
 * construction. getCourseScoList reports either the SCO list or an AppErrorInfo back to that
 * presenter. listCourseStepAndItems subscribes with callbacks that do nothing.
 */
package com.galmetra.android.defaults.els.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseChapter;
import com.galmetra.android.defaults.els.presenter.ElsChapterPresenter;

import java.util.List;

import rx.Observer;

/**
 * 描述:课程章节相关Model
 */

public class ElsChapterModel  extends BaseMVPModel {
    private ElsChapterPresenter elsChapterPresenter;

    public ElsChapterModel (ElsChapterPresenter elsChapterPresenter) {
        this.elsChapterPresenter = elsChapterPresenter;
    }

    public void getCourseScoList(String elsCourseId) {
        // The compose step turns Observable<ResponseModel<List<ElsScoInfo>>> into the
        // Observable<List<ElsScoInfo>> this observer expects. The subscription is not stored in
        // mSubscription.
        ServiceManager.getService(ElsService.class).getCourseScoList(elsCourseId).compose(RxJavaUtil.applySchedulersAndHandleError()).subscribe
                (new Observer<List<ElsScoInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, whether from the request or raised in the compose step, is
                        // converted to AppErrorInfo before it reaches the presenter.
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        elsChapterPresenter.getElsChapterFailed(errorInfo);
                    }

                    @Override
                    public void onNext(List<ElsScoInfo> elsScoInfo) {
                        // The list is forwarded unchanged, even when empty.
                        elsChapterPresenter.getElsChapterSuccess(elsScoInfo);
                    }
                });
    }

    public void listCourseStepAndItems(String elsId) {
        // The ElsCourseChapter result and any error are received by the observer below but not
        // passed to the presenter.
        ServiceManager.getService(ElsService.class).listCourseStepAndItems(elsId)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<ElsCourseChapter>() {
                    @Override public void onCompleted() {
                    }

                    @Override public void onError(Throwable e) {
                    }

                    @Override public void onNext(ElsCourseChapter elsCourseChapter) {

                    }
                });
    }
}

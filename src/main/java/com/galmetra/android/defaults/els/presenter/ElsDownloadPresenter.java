/*
 * Presenter for the course's offline-cache screen. loadData asks ElsDownloadModel for the full
 * chapter and sco information. The model reports back through the success or failure methods,
 * which hide the progress and show either the chapter list or the error. setSizeAndNum relays a
 * TaskHolder to the view for its size and count display. recycle clears mView, and each callback
 * returns early when the view is gone, so results that arrive late are dropped.
 */
package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.defaults.els.domain.TaskHolder;
import com.galmetra.android.defaults.els.model.ElsDownloadModel;
import com.galmetra.android.defaults.els.view.ElsDownloadView;

import java.util.List;

/**
 * 课程详情-离线缓存 Presenter层
 */

public class ElsDownloadPresenter extends BaseMVPPresenter<ElsDownloadView, ElsDownloadModel> {

    @Override
    protected ElsDownloadModel initModel() {
        return new ElsDownloadModel(this);
    }

    public ElsDownloadPresenter(ElsDownloadView view) {
        attachView(view);
    }

    /**
     * After this, loadData would dereference a null mView, so call loadData only while a view is
     * attached.
     */
    public void recycle() {
        mView = null;
    }

    /**
     * 加载列表数据
     *
     * @param elsCourseInfo 课程相关信息
     */
    public void loadData(ElsCourseInfo elsCourseInfo) {
        mView.showProgress();
        mModel.getCompleteChapterAndScoInfo(elsCourseInfo);
    }

    /**
     * 获取课程章节和item信息成功
     */
    public void getChapterAndScoInfoSuccess(List<ElsCourseChapterItem> chapterItems, List<ElsScoInfo> scoInfos) {
        if (mView != null) {
            mView.hideProgress();
            // Both lists must be non-null for the list to be drawn; if either is null, the
            // progress hides and the screen is left as it was.
            if (chapterItems != null && scoInfos != null) {
                mView.showChapterList(chapterItems, scoInfos);
            }
        }
    }

    /**
     * 获取章节和sco信息失败
     *
     * @param error 失败原因
     */
    public void getCourseAndScoInfoFailed(AppErrorInfo error) {
        if (mView == null) return;
        mView.hideProgress();
        mView.showErrorMessage(error);
    }

    public void setSizeAndNum(TaskHolder taskHolder) {
        if (mView == null) return;
        mView.showSizeAndNum(taskHolder);
    }

    public void listCourseStepAndItemsFailed(AppErrorInfo error) {
        if (mView == null) return;
        mView.hideProgress();
        mView.showErrorMessage(error);
    }
}

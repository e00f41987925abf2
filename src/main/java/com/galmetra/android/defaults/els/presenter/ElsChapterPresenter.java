/*
 * Presenter for a course's chapter (sco list) screen, with one request and two callbacks. loadData
 * shows progress and asks ElsChapterModel for the course's sco list. getElsChapterSuccess and
 * getElsChapterFailed each hide the progress first and then show the list or the error. mView and
 * mModel come from BaseMVPPresenter, and initModel ties the model back to this presenter.
 */
package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.els.model.ElsChapterModel;
import com.galmetra.android.defaults.els.view.ElsChapterView;

import java.util.List;

public class ElsChapterPresenter extends BaseMVPPresenter<ElsChapterView, ElsChapterModel> {

    public ElsChapterPresenter(ElsChapterView view) {
        attachView(view);
    }

    @Override
    protected ElsChapterModel initModel() {
        return new ElsChapterModel(this);
    }

    public void loadData(String courseId) {
        mView.showProgress();
        mModel.getCourseScoList(courseId);
    }

    public void getElsChapterSuccess(List<ElsScoInfo> list) {
        mView.hideProgress();
        mView.showElsChapter(list);
    }

    public void getElsChapterFailed(AppErrorInfo appErrorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }
}

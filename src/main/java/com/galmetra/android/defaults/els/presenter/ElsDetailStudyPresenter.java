/*
 * Presenter for the course study detail screen that forwards view requests to ElsDetailStudyModel
 * and routes the model's results back to the view. Each request shows a progress indicator and
 * calls one model method, and the model later calls a matching Success or Failed method here. That
 * method hides the progress and either renders the data or shows the error. Every Success and
 * Failed callback checks mView for null before touching it, so a result that arrives after the
 * view is gone is dropped.
 */
package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseChapter;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.domain.OpenCoursePaper;
import com.galmetra.android.defaults.els.model.ElsDetailStudyModel;
import com.galmetra.android.defaults.els.view.ElsDetailStudyView;
import com.galmetra.android.defaults.home.util.ListUtil;

import java.util.List;

public class ElsDetailStudyPresenter extends BaseMVPPresenter<ElsDetailStudyView, ElsDetailStudyModel> {

    /**
     * Attaches the view at construction; initModel builds the model with this presenter as the
     * target of its callbacks.
     */
    public ElsDetailStudyPresenter(ElsDetailStudyView elsDetailStudyView) {
        attachView(elsDetailStudyView);
    }

    @Override
    protected ElsDetailStudyModel initModel() {
        return new ElsDetailStudyModel(this);
    }

    /**
     * isDirectStart is handed to the model, and the success callback receives an isDirectStart
     * flag that it passes on to checkIfAllCompleted.
     */
    public void getChapterListData(ElsCourseInfo elsCourseInfo, boolean isDirectStart) {
        if (mView != null) {
            mView.showProgress();
        }
        mModel.getCompleteChapterAndScoInfo(elsCourseInfo, isDirectStart);
    }

    public void listCourseStepAndItemsFailed(AppErrorInfo error) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(error);
        }
    }

    /**
     * The step data is used twice, once to draw the step layouts and again for the completion
     * check. A null result only hides the progress and draws nothing.
     */
    public void listCourseStepAndItemsSuccess(ElsCourseChapter data, boolean isDirectStart) {
        if (mView != null) {
            mView.hideProgress();
            if (data != null) {
                mView.showStepLayouts(data.getStep());
                mView.showChapterList(data.getItems());
                mView.checkIfAllCompleted(data.getStep(), isDirectStart);
            }
        }
    }

    /**
     * Loads the pre-test paper; the result arrives in loadBeforeDataSuccess or
     * loadBeforeDataFailed.
     */
    public void loadPretestData(String courseId) {
        if (mView != null) {
            mView.showProgress();
        }
        mModel.loadBeforeData(courseId);
    }

    public void loadBeforeDataFailed(AppErrorInfo error) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(error);
        }
    }

    public void loadBeforeDataSuccess(OpenCoursePaper retBefore) {
        if (mView != null) {
            mView.hideProgress();
            // A paper whose question list is empty counts as no exam, so the view shows a dialog
            // instead of starting the pre-test.
            if (ListUtil.isNotEmptyList(retBefore.getQuestions())) {
                mView.loadPretestData(retBefore);
            } else {
                mView.showNoExamDialog();
            }
        }
    }

    /**
     * Post-test counterpart of loadPretestData; the result arrives in loadDataSuccess or
     * loadDataAfterFailed.
     */
    public void loadPosttestData(String courseId) {
        if (mView != null) {
            mView.showProgress();
        }
        mModel.loadDataAfter(courseId);
    }

    public void loadDataAfterFailed(AppErrorInfo error) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(error);
        }
    }

    /**
     * Unlike loadBeforeDataSuccess, the post-test paper goes to the view without a check of its
     * question list.
     */
    public void loadDataSuccess(OpenCoursePaper retAfter) {
        if (mView != null) {
            mView.hideProgress();
            mView.loadPosttestData(retAfter);
        }
    }

    /**
     * mView is used here without a null check, so the view must still be attached when this is
     * called.
     */
    public void loadCourseScoList(String courseId) {
        mView.showProgress();
        mModel.loadCourseScoList(courseId);
    }

    /**
     * Issues the same model request as loadCourseScoList with courseId, and it also needs an
     * attached view.
     */
    public void getScoInfoAndStudyRecord(String courseId, String courseType, List<ElsCourseChapterItem> elsCourseChapterItems, ElsCourseChapterItem elsCourseChapterItem) {
        mView.showProgress();
        mModel.loadCourseScoList(courseId);
    }

    public void getElsPlayerResultFailed(AppErrorInfo error) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(error);
        }
    }

    public void getElsPlayerResultSuccess(ElsPlayerResult data) {
        if (mView != null) {
            mView.hideProgress();
        }
    }
}

/*
 * Each request shows progress and subscribes without keeping the subscription. On success or
 * failure it hides progress before passing the result or mapped error to the view, first checking
 * that the view is still attached. The model from initModel is built with this presenter.
 */
package com.galmetra.android.defaults.exam.presenter;

import android.annotation.SuppressLint;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.exam.model.ExamDetail2Model;
import com.galmetra.android.defaults.exam.model.ExamSearchModel;
import com.galmetra.android.defaults.exam.view.ExamSearchView;

/**
 * Search screen presenter that opens exercises and answer sheets through the second model,
 * converting int versions to strings.
 */
public class ExamSearchPresenter extends BaseMVPPresenter<ExamSearchView, ExamSearchModel> {
    /**
     * Created along with the presenter, independent of the model returned by initModel.
     */
    private ExamDetail2Model examModel = new ExamDetail2Model();

    public ExamSearchPresenter(ExamSearchView view) {
        this.attachView(view);
    }

    @Override
    protected ExamSearchModel initModel() {
        return new ExamSearchModel(this);
    }
    /**
     * 进入练习
     *
     * @param version
     */
    @SuppressLint("CheckResult")
    public void getEnterMyExercisePaper(String exerciseId, int version) {
        // Needs an attached view, as progress is shown before any null check.
        mView.showProgress();
        // The version is sent as its decimal string, so 7 becomes "7".
        examModel.getEnterMyExercisePaper(exerciseId, String.valueOf(version))
                .subscribe(enterMyExercisePaper -> {
                    if (mView != null) {
                        mView.hideProgress();
                        // The entry result goes to the view as received.
                        mView.showEnterMyExercisePaper(enterMyExercisePaper);
                    }
                },throwable -> {
                    if (mView != null) {
                        mView.hideProgress();
                        mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(throwable));
                    }
                });
    }
    /**
     * 获取答卷
     * @param exerciseId
     * @param version
     */
    @SuppressLint("CheckResult")
    public void getExercisePaperErrorView(String exerciseId, int version) {
        // Same precondition as above: the view must be attached.
        mView.showProgress();
        // Only the business result of the answer-sheet response reaches the view.
        examModel.getExercisePaperErrorView(exerciseId, String.valueOf(version))
                .subscribe(exercisePaperViewBeanBaseResponse -> {
                    if (mView != null) {
                        mView.hideProgress();
                        mView.showExercisePaperErrorView(exercisePaperViewBeanBaseResponse.getBizResult());
                    }
                },throwable -> {
                    if (mView != null) {
                        mView.hideProgress();
                        // Failures are turned into app error info rather than shown as raw text.
                        mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(throwable));
                    }
                });
    }

}

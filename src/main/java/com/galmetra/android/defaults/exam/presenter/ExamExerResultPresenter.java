/*
 * Presenter for the exercise result screen. All three requests go through the second model: each
 * shows progress, then hides it on success or failure before handing the result or the mapped
 * error to the view. The version arrives as a string and is passed on unchanged.
 */
package com.galmetra.android.defaults.exam.presenter;

import android.annotation.SuppressLint;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.exam.model.ExamDetail2Model;
import com.galmetra.android.defaults.exam.model.ExamExerResultModel;
import com.galmetra.android.defaults.exam.view.ExamExerResultView;

public class ExamExerResultPresenter extends BaseMVPPresenter<ExamExerResultView, ExamExerResultModel> {
    private ExamDetail2Model examModel = new ExamDetail2Model();

    public ExamExerResultPresenter(ExamExerResultView view) {
        this.attachView(view);
    }

    @Override
    protected ExamExerResultModel initModel() {
        return new ExamExerResultModel(this);
    }

    /**
     * 进入练习或继续练习
     *
     * @param exerciseId
     * @param version
     */
    @SuppressLint("CheckResult")
    public void getEnterMyExercisePaper(String exerciseId, String version) {
        // Requires an attached view, since progress is shown before any null check.
        mView.showProgress();
        examModel.getEnterMyExercisePaper(exerciseId, version)
                .subscribe(enterMyExercisePaper -> {
                    if (mView != null) {
                        mView.hideProgress();
                        // The result is forwarded as received, with no check of its content.
                        mView.showEnterMyExercisePaper(enterMyExercisePaper);
                    }
                }, throwable -> {
                    if (mView != null) {
                        mView.hideProgress();
                        // Errors are mapped to app error info rather than shown as raw messages.
                        mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(throwable));
                    }
                });
    }

    /**
     * 获取答卷
     *
     * @param exerciseId
     * @param version
     */
    @SuppressLint("CheckResult")
    public void getExercisePaperErrorView(String exerciseId, String version) {
        mView.showProgress();
        examModel.getExercisePaperErrorView(exerciseId, version)
                .subscribe(exercisePaperViewBeanBaseResponse -> {
                    if (mView != null) {
                        mView.hideProgress();
                        // The whole response goes to the view here, whereas ExamIndexPresenter and
                        // ExamSearchPresenter pass only its business result.
                        mView.showExercisePaperErrorView(exercisePaperViewBeanBaseResponse);
                    }
                }, throwable -> {
                    if (mView != null) {
                        mView.hideProgress();
                        mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(throwable));
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void getExamPager(String exerciseId, String version) {
        mView.showProgress();
        // Uses the same answer-sheet request as getExercisePaperErrorView but forwards only
        // getBizResult() to showExamPagerBean, so the two differ only in what the view receives.
        examModel.getExercisePaperErrorView(exerciseId, version)
                .subscribe(exercisePaperViewResponse -> {
                    if (mView != null) {
                        mView.hideProgress();
                        mView.showExamPagerBean(exercisePaperViewResponse.getBizResult());
                    }
                }, throwable -> {
                    if (mView != null) {
                        mView.hideProgress();
                        mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(throwable));
                    }
                });
    }
}

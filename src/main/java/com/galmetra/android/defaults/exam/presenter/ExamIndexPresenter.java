/*
 * Loads the paged exam and exercise lists for the index screen, and opens exercises or their
 * answer sheets. The two list loads go through mModel with RxJavaUtil's scheduler and error
 * composition. They store their subscriptions in separate slots, 0 for exams and 1 for exercises,
 * so loading one list does not replace the other's reference. Opening an exercise and fetching its
 * answer sheet go through the second model instead; both show progress first and keep no
 * subscription. List loads show no progress and report only results or errors.
 */
package com.galmetra.android.defaults.exam.presenter;

import android.annotation.SuppressLint;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.exam.domain.ExamInfoNew;
import com.galmetra.android.defaults.exam.domain.Exercise;
import com.galmetra.android.defaults.exam.model.ExamDetail2Model;
import com.galmetra.android.defaults.exam.model.ExamIndexModel;
import com.galmetra.android.defaults.exam.view.ExamIndexView;

import java.util.List;

import rx.Observable;
import rx.Observer;

/**
 * 考试练习列表 presenter
 */
public class ExamIndexPresenter extends BaseMVPPresenter<ExamIndexView, ExamIndexModel> {
    /**
     * Built at field initialisation, separate from mModel, and used only for opening exercises and
     * answer sheets.
     */
    private ExamDetail2Model examModel = new ExamDetail2Model();

    public ExamIndexPresenter(ExamIndexView view) {
        this.attachView(view);
    }

    @Override
    protected ExamIndexModel initModel() {
        return new ExamIndexModel(this);
    }

    /**
     * 考试列表 分页获取
     * @param pageNo
     * @param pageSize
     * @param isCert
     */
    public void getMyExamList(int pageNo, int pageSize, int isCert) {
        // Page number, page size and isCert go to the model unchanged; no bounds are checked here.
        Observable<List<ExamInfoNew>> observable = mModel.getMyExamList(pageNo, pageSize, isCert);
        // The subscription replaces any reference held in slot 0 from an earlier exam list load.
        mSubscription[0] = observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<ExamInfoNew>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go to the view without touching progress, since list loads never
                        // show it.
                        if (mView != null) {
                            mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                        }
                    }

                    @Override
                    public void onNext(List<ExamInfoNew> examInfoPagiNationBean) {
                        if (mView != null) {
                            // Only a null list counts as empty; an empty but non-null list still
                            // goes to showMyExamList.
                            if (null != examInfoPagiNationBean) {
                                mView.showMyExamList(examInfoPagiNationBean);
                            } else {
                                mView.showEmptyList(true);
                            }
                        }
                    }
                });
    }
    /**
     * 练习列表 分页获取
     * @param pageNo
     * @param pageSize
     */
    public void getMyExerList(int pageNo, int pageSize) {
        // Unlike the exam list, no third parameter is passed.
        Observable<List<Exercise>> observable = mModel.getMyExerList(pageNo, pageSize );
        mSubscription[1] = observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<Exercise>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                        }
                    }

                    @Override
                    public void onNext(List<Exercise> exerInfoPagiNationBean) {
                        if (mView != null) {
                            // As with exams, an empty non-null list is passed to showMyExerList
                            // rather than treated as empty.
                            if (null != exerInfoPagiNationBean) {
                                mView.showMyExerList(exerInfoPagiNationBean);
                            } else {
                                // false tells showEmptyList that the empty list is the exercise list
                                // rather than the exam list.
                                mView.showEmptyList(false);
                            }
                        }
                    }
                });
    }

    /**
     * 进入练习
     *
     * @param version
     */
    @SuppressLint("CheckResult")
    public void getEnterMyExercisePaper(String exerciseId, int version) {
        // The view must be attached here, because showProgress runs before any null check.
        mView.showProgress();
        // The int version is converted to a string because the model takes string ids; for
        // example 42 becomes "42".
        examModel.getEnterMyExercisePaper(exerciseId, String.valueOf(version))
                .subscribe(enterMyExercisePaper -> {
                    if (mView != null) {
                        mView.hideProgress();
                        mView.showEnterMyExercisePaper(enterMyExercisePaper);
                    }
                },throwable -> {
                    if (mView != null) {
                        mView.hideProgress();
                        // Progress is hidden before the mapped error is shown, on failure as on
                        // success.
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
        mView.showProgress();
        examModel.getExercisePaperErrorView(exerciseId, String.valueOf(version))
                .subscribe(exercisePaperViewBeanBaseResponse -> {
                    if (mView != null) {
                        mView.hideProgress();
                        // Only the business result of the response reaches the view, unlike
                        // ExamExerResultPresenter, which passes the whole response.
                        mView.showExercisePaperErrorView(exercisePaperViewBeanBaseResponse.getBizResult());
                    }
                },throwable -> {
                    if (mView != null) {
                        mView.hideProgress();
                        mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(throwable));
                    }
                });
    }

}

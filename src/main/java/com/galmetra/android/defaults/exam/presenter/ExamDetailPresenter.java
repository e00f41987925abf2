/*
 * Drives the exam detail screen through two models. mModel, built by initModel, loads the exam
 * details and sends the confirmation code. Both of those calls are composed with RxJavaUtil's
 * schedulers and error handling and store their subscription in slot 0 of mSubscription, so
 * whichever runs later replaces the stored reference. The second model enters the exam paper and
 * opens the paper for viewing; it subscribes without that composition and keeps no subscription.
 * Every callback checks that the view is still attached before using it.
 */
package com.galmetra.android.defaults.exam.presenter;

import android.annotation.SuppressLint;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.exam.domain.ExamInfoNew;
import com.galmetra.android.defaults.exam.model.ExamDetail2Model;
import com.galmetra.android.defaults.exam.model.ExamDetailModel;
import com.galmetra.android.defaults.exam.view.ExamDetailView;
import com.galmetra.lib.base.net.ResultTransformerKt;

import rx.Observable;
import rx.Observer;

/**
 * 考试详情 presenter
 */
public class ExamDetailPresenter extends BaseMVPPresenter<ExamDetailView, ExamDetailModel> {

    /**
     * Created at field initialisation, so it exists before the constructor attaches the view.
     */
    private ExamDetail2Model examModel = new ExamDetail2Model();

    public ExamDetailPresenter(ExamDetailView view) {
        this.attachView(view);
    }

    @Override
    protected ExamDetailModel initModel() {
        return new ExamDetailModel();
    }

    /**
     * 获取考试详情的数据
     */
    public void getViewExam(String examId) {
        // The view must be attached when this is called: progress is shown here without the null
        // check the callbacks use.
        mView.showProgress();
        Observable<ExamInfoNew> observable = mModel.getViewExam(examId);
        mSubscription[0] = observable
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<ExamInfoNew>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.hideProgress();
                            // Progress is hidden before the error is shown, so the screen does not
                            // stay in its loading state.
                            mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                        }
                    }

                    @Override
                    public void onNext(ExamInfoNew examDetailInfo) {
                        // A null result is ignored, so only a non-null one hides the progress and
                        // shows the details.
                        if (examDetailInfo != null && mView != null) {
                            mView.hideProgress();
                            mView.showExamDetail(examDetailInfo);
                        }
                    }
                });

    }

    //发确认码
    public void sendConfirmCode(String examId) {
        // No progress is shown and the response value is discarded; only a failure reaches the
        // view, as an error message.
        Observable<Object> observable = mModel.sendConfirmCode(examId);
        mSubscription[0] = observable
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e) );
                        }
                    }

                    @Override
                    public void onNext(Object integer) {
                    }
                });
    }

    /**
     * 进入考试或继续考试
     *
     * @param examId
     * @param confirmCode 确认码（考试不需要时为空串）
     */
    @SuppressLint("CheckResult")
    public void enterMyExamPaper(String examId, String confirmCode) {
        mView.showProgress();
        // The returned subscription is discarded, which is what the CheckResult suppression
        // covers; no scheduler composition is added here.
        examModel.enterMyExamPaper(examId, confirmCode)
                .subscribe(enterExamInfo -> {
                    if (mView != null) {
                        mView.hideProgress();
                        // SUCCESS_CODE opens the paper, 2000 shows the server's message, and any
                        // other code shows a generic request error.
                        if(enterExamInfo.getCode() == ResultTransformerKt.SUCCESS_CODE){
                            mView.enterMyExamPaperResult(enterExamInfo);
                        }else if(enterExamInfo.getCode() == 2000){
                            mView.showToast(enterExamInfo.getMsg());
                        }else {
                            mView.showToast(ResourcesUtils.getString(R.string.request_error));
                        }
                    }
                }, throwable -> {
                    if (mView != null) {
                        mView.hideProgress();
                        // Failures show the throwable's own message as a toast, not the mapped
                        // error info used by the other calls.
                        mView.showToast(throwable.getMessage());
                    }
                });
    }

    /**
     * 浏览考卷
     *
     * @param examId
     */
    @SuppressLint("CheckResult")
    public void myExamPaperView(String examId) {
        mView.showProgress();
        // Same shape as entering the exam, but any result goes straight to the view, and failures
        // use the mapped error info.
        examModel.myExamPaperView(examId)
                .subscribe(myExamViewBean -> {
                    if (mView != null) {
                        mView.hideProgress();
                        mView.myExamPaperViewResult(myExamViewBean);
                    }
                }, throwable -> {
                    if (mView != null) {
                        mView.hideProgress();
                        mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(throwable));
                    }
                });
    }
}

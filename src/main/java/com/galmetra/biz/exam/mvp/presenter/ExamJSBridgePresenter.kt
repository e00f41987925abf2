/*
 * Turns the exam bridge actions into model requests and reports the outcome to the view,
 * registering each subscription with addSubscription. Submitting shows the loading state without
 * dismissing it; the score request dismisses it on both of its outcomes. Saving and invigilation
 * info run without loading state, and their errors show no toast.
 */
package com.galmetra.biz.exam.mvp.presenter

import com.galmetra.biz.exam.mvp.contract.ExamJSBridgeContract
import com.galmetra.biz.exam.mvp.model.ExamJSBridgeModel
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.net.SUCCESS_CODE
import com.galmetra.lib.base.net.exception.ExceptionHandle

class ExamJSBridgePresenter : BasePresenter<ExamJSBridgeContract.View>(), ExamJSBridgeContract.Presenter {

    private val model = ExamJSBridgeModel()

    override fun submitExamAnswer(data: Map<String, Any?>) {
        mRootView?.showLoading()
        addSubscription(model.submitExamAnswer(data).subscribe({
            if (it.code != SUCCESS_CODE) mRootView?.showToast(it.msg)
            // The view gets true only for a success code together with a bizResult of exactly
            // true. A success code with a false or null bizResult yields false and shows no toast.
            mRootView?.submitExamAnswerResult(it.code == SUCCESS_CODE && it.bizResult == true)
        }, {
            mRootView?.showToast(ExceptionHandle.handleMessage(it))
            mRootView?.submitExamAnswerResult(false)
        }))
    }

    /**
     * The minute save runs in the background: no loading state, and a failed save is retried with
     * the next one.
     */
    override fun holdExamAnswer(data: Map<String, Any?>) {
        addSubscription(model.holdExamAnswer(data).subscribe({}, { ExceptionHandle.handleMessage(it) }))
    }

    override fun getExamInvigilateInfo(examId: String) {
        addSubscription(model.getExamInvigilateInfo(examId).subscribe({
            if (it.code == SUCCESS_CODE) mRootView?.getExamInvigilateInfoResult(it.bizResult)
        }, {
            ExceptionHandle.handleMessage(it)
        }))
    }

    @Suppress("UNCHECKED_CAST")
    override fun getExamScoreWhenSubmitSuccess(data: Any, filePath: Any, userInfo: Any) {
        // Copies the caller's map so that adding userId leaves the original untouched; data that
        // is not a Map fails the cast here. Example: {examId=e1} with userInfo 42 becomes
        // {examId=e1, userId=42} and is posted to filePath.toString().
        val body = HashMap<String, Any?>(data as Map<String, Any?>)
        body["userId"] = userInfo.toString()
        addSubscription(model.getPaperScoreSingle(filePath.toString(), body).subscribe({
            mRootView?.dismissLoading()
            if (it.code == SUCCESS_CODE) mRootView?.getExamScoreWhenSubmitSuccessResult(it.bizResult)
            else mRootView?.showToast(it.msg)
        }, {
            mRootView?.dismissLoading()
            mRootView?.showToast(ExceptionHandle.handleMessage(it))
        }))
    }
}

/*
 * Submits an exercise paper for the exercise bridge view. Loading is shown before the request and
 * dismissed on both success and error. The returned paper bean reaches the view only with a
 * success code; any other code toasts the server message.
 */
package com.galmetra.biz.exam.mvp.presenter

import com.galmetra.biz.exam.mvp.contract.ExerJSBridgeContract
import com.galmetra.biz.exam.mvp.model.ExamJSBridgeModel
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.net.SUCCESS_CODE
import com.galmetra.lib.base.net.exception.ExceptionHandle

class ExerJSBridgePresenter : BasePresenter<ExerJSBridgeContract.View>(), ExerJSBridgeContract.Presenter {

    private val model = ExamJSBridgeModel()

    override fun submitExerAnswer(data: Map<String, Any?>) {
        mRootView?.showLoading()
        addSubscription(model.submitExerAnswer(data).subscribe({
            mRootView?.dismissLoading()
            if (it.code == SUCCESS_CODE) mRootView?.showExerAnswerResult(it.bizResult)
            else mRootView?.showToast(it.msg)
        }, {
            mRootView?.dismissLoading()
            // The throwable is turned into toast text by ExceptionHandle.handleMessage.
            mRootView?.showToast(ExceptionHandle.handleMessage(it))
        }))
    }
}

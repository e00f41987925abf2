package com.galmetra.biz.exam.mvp.presenter

import com.galmetra.biz.exam.mvp.contract.ExerJSBridgeContract
import com.galmetra.biz.exam.mvp.model.ExamJSBridgeModel
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.net.exception.ExceptionHandle

class ExerJSBridgePresenter : BasePresenter<ExerJSBridgeContract.View>(), ExerJSBridgeContract.Presenter {

    private val model = ExamJSBridgeModel()

    override fun submitExerAnswer(data: Map<String, Any?>) {
        mRootView?.showLoading()
        addSubscription(model.submitExerAnswer(data).subscribe({
            mRootView?.dismissLoading()
            mRootView?.showExerAnswerResult(it.bizResult)
        }, {
            mRootView?.dismissLoading()
            mRootView?.showToast(ExceptionHandle.handleMessage(it))
        }))
    }
}

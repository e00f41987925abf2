/*
 * Declares the exercise bridge's presenter and view pair: the presenter submits the answers, and
 * the view receives the returned paper bean.
 */
package com.galmetra.biz.exam.mvp.contract

import com.galmetra.biz.exam.mvp.model.bean.ExamPagerBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter

interface ExerJSBridgeContract {

    interface Presenter : IPresenter<View> {
        fun submitExerAnswer(data: Map<String, Any?>)
    }

    interface View : IBaseView {
        fun showExerAnswerResult(infoBean: ExamPagerBean)
    }
}

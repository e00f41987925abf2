/*
 * Declares the exam bridge's presenter and view pair. The presenter submits answers, saves them in
 * the background, fetches invigilation info and fetches the score after a submit. The view
 * receives the submit flag, the invigilation info and the score bean.
 */
package com.galmetra.biz.exam.mvp.contract

import com.galmetra.biz.exam.mvp.model.bean.ExamInvigilateInfoBean
import com.galmetra.biz.exam.mvp.model.bean.ExamScoreInfoBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter

interface ExamJSBridgeContract {

    interface Presenter : IPresenter<View> {
        fun submitExamAnswer(data: Map<String, Any?>)

        fun holdExamAnswer(data: Map<String, Any?>)

        fun getExamInvigilateInfo(examId: String)

        /**
         * Parts given by the exam center component: the request body, the API path and the user.
         */
        fun getExamScoreWhenSubmitSuccess(data: Any, filePath: Any, userInfo: Any)
    }

    interface View : IBaseView {
        fun getExamInvigilateInfoResult(infoBean: ExamInvigilateInfoBean)

        fun submitExamAnswerResult(result: Boolean)

        fun getExamScoreWhenSubmitSuccessResult(infoBean: ExamScoreInfoBean)
    }
}

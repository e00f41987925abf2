/*
 * Wraps each exam and exercise request in one method and composes its Observable with
 * SchedulerUtils.ioToMain(), so presenters subscribe to a ready-made stream. The service is
 * created lazily through RetrofitManager on the first request. All five methods of one model
 * instance then share it.
 */
package com.galmetra.biz.exam.mvp.model

import com.galmetra.biz.exam.api.ExamApiService
import com.galmetra.biz.exam.mvp.model.bean.ExamInvigilateInfoBean
import com.galmetra.biz.exam.mvp.model.bean.ExamPagerBean
import com.galmetra.biz.exam.mvp.model.bean.ExamScoreInfoBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.Observable

/**
 * 考试、练习作答：交卷、暂存、监考信息、成绩
 */
class ExamJSBridgeModel {
    /**
     * Created on first use. Each presenter builds its own model, so each model asks
     * RetrofitManager for the service once.
     */
    private val apiService by lazy { RetrofitManager.createApiService(ExamApiService::class.java) }

    fun submitExamAnswer(data: Map<String, Any?>): Observable<BaseResponse<Boolean>> {
        return apiService.submitMyExamPaper(data).compose(SchedulerUtils.ioToMain())
    }

    fun holdExamAnswer(data: Map<String, Any?>): Observable<BaseResponse<Boolean>> {
        return apiService.holdExamAnswer(data).compose(SchedulerUtils.ioToMain())
    }

    fun getExamInvigilateInfo(examId: String): Observable<BaseResponse<ExamInvigilateInfoBean>> {
        // The body is a one-entry map: examId "e7" is sent as {"examId": "e7"}.
        return apiService.getExamInvigilateInfo(mapOf("examId" to examId)).compose(SchedulerUtils.ioToMain())
    }

    fun getPaperScoreSingle(filePath: String, data: Map<String, Any?>): Observable<BaseResponse<ExamScoreInfoBean>> {
        return apiService.getPaperScoreSingle(filePath, data).compose(SchedulerUtils.ioToMain())
    }

    fun submitExerAnswer(data: Map<String, Any?>): Observable<BaseResponse<ExamPagerBean>> {
        return apiService.submitMyExercisePaper(data).compose(SchedulerUtils.ioToMain())
    }
}

/*
 * Calls the exam and exercise endpoints of Exam2Service. Each method packs its arguments into a
 * map with string keys, sends it as the request, and returns the Observable composed with
 * SchedulerUtils.ioToMain(). Nothing is cached here, so every call builds a new request stream.
 */
package com.galmetra.android.defaults.exam.model

import com.galmetra.android.defaults.exam.api.Exam2Service
import com.galmetra.android.defaults.exam.domain.ExamPagerBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

/**
 * @desc 考试/练习
 */

class ExamDetail2Model {
    /**
     * The Retrofit service is created on first use, so nothing is built until one of the methods
     * runs.
     */
    private val apiService by lazy { RetrofitManager.createApiService(Exam2Service::class.java) }

    fun enterMyExamPaper(examId: String,
                         confirmCode: String): Observable<BaseResponse<ExamPagerBean>> {
        // The exam id and confirm code travel together in one map, and the keys are the field
        // names the request carries.
        return apiService.enterMyExamPaper(mapOf("confirmCode" to confirmCode,
                "examId" to examId))
                .compose(SchedulerUtils.ioToMain())
    }

    fun myExamPaperView(examId: String): Observable<BaseResponse<ExamPagerBean>> {
        return apiService.myExamPaperView(mapOf("examId" to examId))
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Either argument may be null, and a null goes into the map unchanged, so version = null
     * yields the entry "version" to null.
     */
    fun getEnterMyExercisePaper(exerciseId: String?,version:String?): Observable<BaseResponse<ExamPagerBean>> {
        return apiService.getEnterMyExercisePaper(mapOf("exerciseId" to exerciseId,"version" to version))
                .compose(SchedulerUtils.ioToMain())
    }


    /**
     * Builds the same map as getEnterMyExercisePaper and differs only in the endpoint it calls.
     */
    fun getExercisePaperErrorView(exerciseId: String?,version:String?): Observable<BaseResponse<ExamPagerBean>> {
        return apiService.getExercisePaperErrorView(mapOf("exerciseId" to exerciseId,"version" to version))
                .compose(SchedulerUtils.ioToMain())
    }
}

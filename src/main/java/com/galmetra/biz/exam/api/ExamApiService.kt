package com.galmetra.biz.exam.api

import com.galmetra.biz.exam.mvp.model.bean.ExamInvigilateInfoBean
import com.galmetra.biz.exam.mvp.model.bean.ExamPagerBean
import com.galmetra.biz.exam.mvp.model.bean.ExamScoreInfoBean
import com.galmetra.lib.base.net.BaseResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * 考试、练习作答接口（请求体为 map）
 */
interface ExamApiService {

    // 交卷
    @POST("exam/submitMyExamPaper.do")
    fun submitMyExamPaper(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseResponse<Boolean>>

    // 暂存作答
    @POST("exam/holdExamAnswer.do")
    fun holdExamAnswer(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseResponse<Boolean>>

    // 监考信息
    @POST("exam/getExamInvigilateInfo.do")
    fun getExamInvigilateInfo(@Body body: Map<String, String>): Observable<BaseResponse<ExamInvigilateInfoBean>>

    // 单份答卷成绩，地址由考试中心组件给出
    @POST
    fun getPaperScoreSingle(@Url filePath: String, @Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseResponse<ExamScoreInfoBean>>

    // 提交练习
    @POST("exercise/submitMyExercisePaper.do")
    fun submitMyExercisePaper(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseResponse<ExamPagerBean>>
}

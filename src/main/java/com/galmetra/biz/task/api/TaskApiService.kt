/*
 * Declares the Retrofit POST endpoints that the task screens read: latest headline content, a page
 * of published plan courses, and a count map of uncompleted items, each wrapped in BaseResponse
 * inside an RxJava Observable.
 */
package com.galmetra.biz.task.api

import com.galmetra.biz.task.mvp.model.bean.HeadlineNewsBean
import com.galmetra.biz.task.mvp.model.bean.IssuedCoursesBean
import com.galmetra.biz.task.mvp.model.bean.UnCompleteCountMapBean
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface TaskApiService {

    //最新更新数据
    @POST("index/listLatestInfoContent.do")
    fun listLatestInfoContent(): Observable<BaseResponse<List<HeadlineNewsBean>>>


    //列出已发布的新课程
    @POST("course/planCourseList.do")
    fun planCourseList(@Body page: PageBean): Observable<BaseResponse<List<IssuedCoursesBean>>>

    /**
     * Sends no body and returns one map object rather than a list.
     */
    @POST("tam/unCompleteCountMap.do")
    fun unCompleteCountMap(): Observable<BaseResponse<UnCompleteCountMapBean>>
}

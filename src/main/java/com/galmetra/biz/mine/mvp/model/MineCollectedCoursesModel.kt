/*
 * Lists and cancels the user's collected courses by passing calls through to MineApiService and
 * applying SchedulerUtils.ioToMain() to each Observable.
 */
package com.galmetra.biz.mine.mvp.model

import com.galmetra.biz.mine.api.MineApiService
import com.galmetra.biz.mine.mvp.model.bean.ElsCourseBean
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.Observable
import java.util.ArrayList

class MineCollectedCoursesModel {
    /**
     * Created by createApiService() on first access, then reused by both methods.
     */
    private val apiService: MineApiService by lazy { createApiService() }

    fun getMyCollectionCourse(page: PageBean): Observable<BaseResponse<List<ElsCourseBean>>> =
        apiService.searchMyCollectionCourse(page).compose(SchedulerUtils.ioToMain())

    /**
     * Sends {"courseIds": [...]}; an empty list is passed through as it is, with no local check.
     */
    fun cancleCollection(courseIdList: ArrayList<String>): Observable<BaseResponse<String>> =
        apiService.cancelCollectionCourse(mapOf("courseIds" to courseIdList)).compose(SchedulerUtils.ioToMain())
}

/*
 * Wraps the published-course endpoint so that callers get an Observable that is already
 * thread-switched.
 */
package com.galmetra.biz.task.mvp.model

import com.galmetra.biz.task.api.TaskApiService
import com.galmetra.biz.task.mvp.model.bean.IssuedCoursesBean
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.Observable

class IssuedCoursesModel {

    /**
     * Built on first use and then reused by every call on this model.
     */
    private val apiService: TaskApiService by lazy { createTaskApiService() }

    //最新已经发布的课程
    fun getPlanCourseList(page: PageBean): Observable<BaseResponse<List<IssuedCoursesBean>>> {
        return apiService.planCourseList(page).compose(SchedulerUtils.ioToMain())
    }
}

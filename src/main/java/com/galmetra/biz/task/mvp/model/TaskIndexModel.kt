/*
 * Wraps the headline and uncompleted-count endpoints of TaskApiService, passing each request
 * through SchedulerUtils.ioToMain before it is returned to the caller.
 */
package com.galmetra.biz.task.mvp.model

import com.galmetra.biz.task.api.TaskApiService
import com.galmetra.biz.task.mvp.model.bean.HeadlineNewsBean
import com.galmetra.biz.task.mvp.model.bean.UnCompleteCountMapBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.Observable

class TaskIndexModel {

    /**
     * Created lazily on the first request and shared by both methods.
     */
    private val apiService: TaskApiService by lazy { createTaskApiService() }

    //最新知识数据
    fun getHeadlineNews(): Observable<BaseResponse<List<HeadlineNewsBean>>> {
        return apiService.listLatestInfoContent().compose(SchedulerUtils.ioToMain())
    }


    /**
     * Retrofit Observables are cold, so nothing is sent until the caller subscribes.
     */
    fun getUnCompleteCountMap(): Observable<BaseResponse<UnCompleteCountMapBean>> {
        return apiService.unCompleteCountMap().compose(SchedulerUtils.ioToMain())
    }

}

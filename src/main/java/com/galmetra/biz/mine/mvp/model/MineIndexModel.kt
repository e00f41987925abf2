/*
 * Supplies the mine index screen with the user's basic info, their statistics and the adapted
 * link. Each call goes to MineApiService and has SchedulerUtils.ioToMain() applied.
 */
package com.galmetra.biz.mine.mvp.model

import com.galmetra.biz.mine.api.MineApiService
import com.galmetra.biz.mine.mvp.model.bean.UserStatisticsBean
import com.galmetra.lib.base.bean.UserInfoBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.Observable

class MineIndexModel {
    /**
     * Built on first use by createApiService() and shared by all three methods.
     */
    private val apiService: MineApiService by lazy { createApiService() }

    fun getUserBaseInfo(): Observable<BaseResponse<UserInfoBean>> =
        apiService.getUserBaseInfo().compose(SchedulerUtils.ioToMain())

    /**
     * Wraps the id as {"userId": userId}, because the endpoint takes a string map body.
     */
    fun getUserStatisticsInfo(userId: String): Observable<BaseResponse<UserStatisticsBean>> =
        apiService.getUserStatisticsInfo(mapOf("userId" to userId))
            .compose(SchedulerUtils.ioToMain())

    fun getOnlineService(): Observable<BaseResponse<String>> =
        apiService.getAdaptedLink().compose(SchedulerUtils.ioToMain())

}

/*
 * Wraps CommunityApiService for the send flow. Each method puts its bean in a one-entry map under
 * the key the request body uses and returns the Observable composed with
 * SchedulerUtils.ioToMain().
 */
package com.galmetra.biz.community.mvp.model

import com.galmetra.biz.community.api.CommunityApiService
import com.galmetra.biz.community.mvp.model.bean.SendColleagueBean
import com.galmetra.biz.community.mvp.model.bean.ShortVideoBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class CommunitySendModel {
    /**
     * Built eagerly, when the model is constructed.
     */
    private val apiService = RetrofitManager.createApiService(CommunityApiService::class.java)

    fun saveMicroVideo(bean: ShortVideoBean): Observable<BaseResponse<String>> {
        // The bean is nested under microVideo instead of being sent as the body itself.
        return apiService.saveMicroVideo(mapOf("microVideo" to bean))
                .compose(SchedulerUtils.ioToMain())
    }

    fun sendColleague(bean: SendColleagueBean): Observable<BaseResponse<Boolean>> {
        return apiService.publishColleagueMsgWithShare(mapOf("openColleagueMessage" to bean))
                .compose(SchedulerUtils.ioToMain())
    }

}

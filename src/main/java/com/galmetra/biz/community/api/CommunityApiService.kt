/*
 * Declares the Retrofit POST endpoints for publishing a colleague-circle message and saving a
 * micro-video. Each body is a map that wraps one bean, and each reply comes wrapped in
 * BaseResponse.
 */
package com.galmetra.biz.community.api

import com.galmetra.biz.community.mvp.model.bean.SendColleagueBean
import com.galmetra.biz.community.mvp.model.bean.ShortVideoBean
import com.galmetra.lib.base.net.BaseResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface CommunityApiService {

    // 发表同事圈
    @POST("im/publishColleagueMsgWithShare.do")
    fun publishColleagueMsgWithShare(@Body body: Map<String, SendColleagueBean>): Observable<BaseResponse<Boolean>>

    // 上传 MicroVideo 对象
    @POST("microVideo/saveMicroVideo.do")
    fun saveMicroVideo(@Body body: Map<String, ShortVideoBean>): Observable<BaseResponse<String>>
}

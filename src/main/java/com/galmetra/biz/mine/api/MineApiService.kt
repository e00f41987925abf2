/*
 * Declares the Retrofit endpoints that the mine models call. Every endpoint is a POST, including
 * the reads, and each returns an RxJava Observable whose payload is wrapped in BaseResponse. The
 * collection endpoints come in pairs: a search call paged by a PageBean body, and a cancel call
 * whose body maps one key to a list of ids. The models in this package build those maps and add
 * thread scheduling.
 */
package com.galmetra.biz.mine.api

import com.galmetra.biz.mine.mvp.model.bean.ElsCourseBean
import com.galmetra.biz.mine.mvp.model.bean.KmBean
import com.galmetra.biz.mine.mvp.model.bean.QaBean
import com.galmetra.biz.mine.mvp.model.bean.SvBean
import com.galmetra.biz.mine.mvp.model.bean.UserStatisticsBean
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.bean.UserInfoBean
import com.galmetra.lib.base.net.BaseResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Stops Kotlin from writing wildcard types such as List<? extends String> into the Java signatures
 * that Retrofit reads, so bodies like Map<String, List<String>> keep their exact generic types.
 */
@JvmSuppressWildcards
interface MineApiService {

    @POST("user/get.do")
    fun getUserBaseInfo(): Observable<BaseResponse<UserInfoBean>>

    /**
     * The body is a flat string map; MineIndexModel puts the user id under "userId".
     */
    @POST("user/getUserStatisticsNew.do")
    fun getUserStatisticsInfo(@Body map: Map<String, String>): Observable<BaseResponse<UserStatisticsBean>>

    @POST("mobile/getAdaptedLink.do")
    fun getAdaptedLink(): Observable<BaseResponse<String>>


    /**
     * 微课的收藏列表接口
     */
    @POST("microCourse/searchMyCollectionCourse.do")
    fun searchMyCollectionCourse(@Body map: PageBean): Observable<BaseResponse<List<ElsCourseBean>>>

    /**
     * MineCollectedCoursesModel fills this map with a single "courseIds" entry.
     */
    @POST("course/cancelCollectionCourse.do")
    fun cancelCollectionCourse(@Body courseIdList: Map<String, List<String>>): Observable<BaseResponse<String>>

    /**
     * 知识点
     */
    @POST("km/searchMyCollectionKnowledge.do")
    fun searchMyCollectionKnowledge(@Body map: PageBean): Observable<BaseResponse<List<KmBean>>>

    /**
     * MineCollectedKmsModel sends knowledge ids here under "knowledgeIds".
     */
    @POST("km/cancelCollectionKnowledge.do")
    fun cancelCollectionKnowledge(@Body body: Map<String, List<String>>): Observable<BaseResponse<String>>

    /**
     * 问答
     */
    @POST("qa/searchMyCollectionQa.do")
    fun searchMyCollectionQa(@Body map: PageBean): Observable<BaseResponse<List<QaBean>>>

    /**
     * MineCollectedQasModel sends the ids under "questionIds".
     */
    @POST("qa/cancelCollectionQuestion.do")
    fun cancelCollectionQuestion(@Body body: Map<String, List<String>>): Observable<BaseResponse<String>>


    /**
     * 视频的收藏列表接口
     */
    @POST("video/getCollectionVideoList.do")
    fun getCollectionVideoList(@Body map: PageBean): Observable<BaseResponse<List<SvBean>>>

    /**
     * MineCollectedSvsModel puts the ids under "videoIds".
     */
    @POST("video/cancelCollection.do")
    fun cancelVideoCollection(@Body videoId: Map<String, List<String>>): Observable<BaseResponse<String>>

    /**
     * 保存人脸识别结果
     */
    @POST("face/saveFaceDetect.do")
    fun saveFaceDetect(@Body map: Map<String, String>): Observable<BaseResponse<Boolean>>
}

/*
 * Sends two base64-encoded face images to a remote comparison endpoint and returns the parsed
 * result as an Observable. The Retrofit service is built lazily, using a base URL from a system
 * property or the built-in host. The companion's key and secret are added to each request, and the
 * stream is composed with SchedulerUtils.ioToMain().
 */
package com.galmetra.biz.face.mvp.model

import com.galmetra.biz.face.mvp.model.bean.FaceCompareResultBean
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 *
 * 界面面模块-face++ 比较特征值 model
 */
class FaceCameraModel {

    /**
     * Built once on first access, so the system property must be set before the first faceCompare
     * call or it is ignored.
     */
    private val apiService by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty(FACE_PP_BASE_URL_PROPERTY, FACE_PP_BASE_URL))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    fun faceCompare(
        image_base64_1: String, image_base64_2: String
    ): Observable<FaceCompareResultBean> {
        // Nothing is sent until the returned Observable is subscribed; each subscription issues
        // its own POST.
        return apiService.faceCompare(
            FACE_PP_API_KEY,
            FACE_PP_API_SECRET,
            image_base64_1,
            image_base64_2
        ).compose(SchedulerUtils.ioToMain())
    }

    interface ApiService {

        /**
         * The relative path is resolved against the base URL, which Retrofit requires to end with
         * a slash.
         */
        @FormUrlEncoded
        @POST("v3/compare")
        fun faceCompare(
            @Field("api_key") api_key: String,
            @Field("api_secret") api_secret: String,
            @Field("image_base64_1") image_base64_1: String,
            @Field("image_base64_2") image_base64_2: String
        ): Observable<FaceCompareResultBean>

    }

    companion object {
        private const val FACE_PP_BASE_URL = "https://api-cn.faceplusplus.com/facepp/"

        /** Setting that points the comparison at another host (the backend stand-in). */
        const val FACE_PP_BASE_URL_PROPERTY = "face.compare.base.url"
        private val FACE_PP_API_KEY = "YOUR_FACE_PP_API_KEY"
        private val FACE_PP_API_SECRET = "YOUR_FACE_PP_API_SECRET"

    }

}

package com.galmetra.lib.base.net

import com.galmetra.lib.base.api.UrlConstant
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit services of the new network stack: every request is signed by
 * InterceptorUtils, bodies go through Gson and calls return RxJava 2 types.
 */
object RetrofitManager {

    /**
     * The same 30 s limit applies to connect, read and write.
     */
    private const val TIMEOUT_SECONDS = 30L

    /**
     * One client is shared by every Retrofit instance, so its connection pool and interceptor
     * survive a host change.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(Interceptor { chain -> chain.proceed(InterceptorUtils.intercept(chain.request())) })
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build()
    }

    private var retrofit: Retrofit? = null

    /**
     * The services' relative paths ("user/get.do") live under BASE_URL + BIZ_OIM, e.g.
     * "http://host/biz-oim/".
     */
    fun baseUrl(): String = UrlConstant.BASE_URL.trimEnd('/') + UrlConstant.BIZ_OIM

    /**
     * BASE_URL is set by the login chain at run time, so the Retrofit instance is rebuilt when it
     * has changed; services created before keep their old host.
     */
    @Synchronized
    private fun getRetrofit(): Retrofit {
        val url = baseUrl()
        val current = retrofit
        // Reused only while the built URL string matches exactly; otherwise a new instance
        // replaces it.
        if (current != null && current.baseUrl().toString() == url) return current
        return Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .also { retrofit = it }
    }

    /**
     * Each call makes a service bound to the host at that moment; do not keep one across a login
     * that changes BASE_URL.
     */
    @JvmStatic
    fun <T> createApiService(service: Class<T>): T = getRetrofit().create(service)
}

package com.galmetra.biz.mine.mvp.model

import com.galmetra.lib.base.net.RetrofitManager

/**
 * The new-stack Retrofit service of the given type, for the mine models.
 */
internal inline fun <reified T> createApiService(): T = RetrofitManager.createApiService(T::class.java)

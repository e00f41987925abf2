package com.galmetra.biz.task.mvp.model

import com.galmetra.biz.task.api.TaskApiService
import com.galmetra.lib.base.net.RetrofitManager

/** The task module's Retrofit service on the current host. */
internal fun createTaskApiService(): TaskApiService = RetrofitManager.createApiService(TaskApiService::class.java)

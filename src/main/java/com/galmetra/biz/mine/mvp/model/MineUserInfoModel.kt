package com.galmetra.biz.mine.mvp.model

import com.galmetra.biz.mine.api.MineApiService
import com.galmetra.lib.base.net.BaseResponse
import io.reactivex.Observable

/**
 * 用户信息：保存人脸识别结果
 */
class MineUserInfoModel {
    /**
     * Built on first use; no scheduler is applied to these calls, so the subscriber chooses the
     * threads.
     */
    private val apiService: MineApiService by lazy { createApiService<MineApiService>() }

    /**
     * Saves the uploaded face picture (its stored file id) as the user's face record; the server answers
     * true when it was saved.
     */
    fun saveFaceDetect(storedFileId: String): Observable<BaseResponse<Boolean>> =
        apiService.saveFaceDetect(mapOf("storedFileId" to storedFileId))
}

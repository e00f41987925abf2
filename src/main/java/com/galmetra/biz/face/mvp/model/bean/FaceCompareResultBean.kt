package com.galmetra.biz.face.mvp.model.bean

/**
 * @description :人脸比较返回值
 */
data class FaceCompareResultBean(
    val time_used: Int,
    val error_message: String?,
    val confidence: Double,
    val thresholds: Any?,
    val request_id: String
)

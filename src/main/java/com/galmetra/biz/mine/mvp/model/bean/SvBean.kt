package com.galmetra.biz.mine.mvp.model.bean

/**
 * 收藏的短视频
 */
data class SvBean(
    val videoId: String = "",
    val videoName: String? = null,
    val videoUrl: String? = null,
    val coverUrl: String? = null,
    val likeCount: Int = 0
) {
    /** 管理模式下是否选中（本地状态） */
    var isSelected: Boolean = false
}

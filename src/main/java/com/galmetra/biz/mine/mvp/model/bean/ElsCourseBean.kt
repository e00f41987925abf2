package com.galmetra.biz.mine.mvp.model.bean

/**
 * 收藏的课程
 */
data class ElsCourseBean(
    val id: String = "",
    val courseTitle: String? = null,
    val coursePeriod: Double = 0.0,
    val score: Double = 0.0,
    val coverImgUrl: String? = null
) {
    /** 管理模式下是否选中（本地状态） */
    var isSelected: Boolean = false
}

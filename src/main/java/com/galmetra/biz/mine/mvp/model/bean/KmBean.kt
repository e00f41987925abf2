/*
 * Holds one collected knowledge item. isSelected is declared in the body, so it is local edit-mode
 * state and stays out of equals, hashCode and copy.
 */
package com.galmetra.biz.mine.mvp.model.bean

/**
 * 收藏的知识
 */
data class KmBean(
    val knowledgeId: String = "",
    val knowledgeName: String? = null,
    val fileType: String? = null,
    val avgPoint: Double = 0.0,
    val userName: String? = null,
    val viewCnt: Int = 0,
    val downloadCnt: Int = 0
) {
    /** 管理模式下是否选中（本地状态） */
    var isSelected: Boolean = false
    var isSelectedCollection: Boolean = false
}

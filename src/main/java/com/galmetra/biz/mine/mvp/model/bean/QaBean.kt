package com.galmetra.biz.mine.mvp.model.bean

/**
 * 收藏的问答
 */
data class QaBean(
    val questionId: String = "",
    val title: String? = null,
    val nickName: String? = null,
    val answerCount: Int = 0
) {
    /** 管理模式下是否选中（本地状态） */
    var isSelected: Boolean = false
}

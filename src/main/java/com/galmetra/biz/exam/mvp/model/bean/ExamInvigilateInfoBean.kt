package com.galmetra.biz.exam.mvp.model.bean

/**
 * 监考信息：isSubmit 为 true 时监考要求强制交卷
 */
data class ExamInvigilateInfoBean(var isSubmit: Boolean = false)

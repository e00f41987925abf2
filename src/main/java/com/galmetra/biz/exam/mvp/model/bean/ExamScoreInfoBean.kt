package com.galmetra.biz.exam.mvp.model.bean

/**
 * 交卷后的成绩
 */
data class ExamScoreInfoBean(
        var examId: String? = null,
        var examName: String? = null,
        var resultId: String? = null,
        var score: Double = 0.0,
        var totalMark: Double = 0.0,
        var isPass: Boolean = false
)

package com.galmetra.biz.mine.mvp.model.bean

/**
 * 个人学习统计
 */
data class UserStatisticsBean(
    /** 学习时长（小时） */
    val studyHours: Double = 0.0,
    /** 完成课程数 */
    val finishedCourseCount: Int = 0,
    /** 证书数 */
    val certificateCount: Int = 0,
    /** 积分（泰币） */
    val coinAmount: Int = 0
)

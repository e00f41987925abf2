package com.galmetra.biz.task.mvp.model.bean

/**
 * 文件名：com.galmetra.biz.task.mvp.model.bean.OldTaskCourseBean
 * 描述：旧版任务课程数据封装
 */
data class OldTaskCourseBean(
        val collected: Boolean,
        val corpCode: String,
        val courseCode: String,
        val courseCreateType: String,
        val courseId: String,
        val courseInfo: CourseInfo,
        val courseName: String,
        val coursePeriod: Double,
        val courseStatus: String,
        val courseStudyType: String,
        val couserImage: String,
        val createTime: Long,
        val currentStep: String?,
        val currentStepRate: String,
        val examCount: Int,
        val expectedScore: Double,
        val finishCondition: String,
        val getScoreTime: Long?,
        val getWay: String,
        val getWayId: String,
        val inLearning: Boolean,
        val lastModifyTime: Long,
        val limitInPack: Boolean,
        val originalSystem: String,
        val planEndTime: Long,
        val planStartTime: Long,
        val recordId: String,
        val resource: String,
        val terminal: String,
        val userId: String
)

package com.galmetra.biz.task.mvp.model.bean

//最新已经发布的课程
data class IssuedCoursesBean(
    val id: String,
    val courseId: String,
    val courseTitle: String,
    val coverImgUrl: String,
    val planStartTime: Long,
    val planEndTime: Long,
    val coverPath: String,
    val tagName: String,
    val videoUrl: String,
    val storedFileId: String,
    val studyType: String,
    val stepToNextMap: Any?
)

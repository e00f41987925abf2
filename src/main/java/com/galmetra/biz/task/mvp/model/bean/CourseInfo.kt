package com.galmetra.biz.task.mvp.model.bean

/**
 * 旧版任务课程里的课程信息；任务列表只把它随 OldTaskCourseBean 原样转交，不读其中字段
 */
class CourseInfo

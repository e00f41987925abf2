/*
 * Carries three uncompleted counts, one each for courses, exams and evaluations.
 */
package com.galmetra.biz.task.mvp.model.bean

data class UnCompleteCountMapBean(
        //课程
        val PLAN_COURSE: Int,
        //考试
        val TAM_ACTIVITY: Int,
        //评估
        val TMS_PROJECT: Int
)

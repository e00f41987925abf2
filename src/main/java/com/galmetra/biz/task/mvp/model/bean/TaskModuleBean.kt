/*
 * Holds one task module: a sort key, a type string from the companion constants, and its items.
 */
package com.galmetra.biz.task.mvp.model.bean

data class TaskModuleBean(var sort: Int, var type: String, var data: List<Any>) : Comparable<TaskModuleBean> {
    companion object {
        //学习地图
        const val TYPE_STUDY_MAP = "study_map"
        //课程
        const val TYPE_COURSE = "course"
        //考试
        const val TYPE_EXAM = "exam"
        //评估
        const val TYPE_EVALUATION = "evaluation"
        //调查
        const val TYPE_SURVEY = "survey"
    }

    /**
     * Reversed subtraction sorts descending: sort 5 against sort 2 returns -3, so the module with
     * 5 comes first.
     */
    override fun compareTo(other: TaskModuleBean): Int {
        return other.sort - this.sort
    }
}

/*
 * Renders each task module as a row with a title chosen from its type, a More button, and one
 * inflated sub-row for each task in item.data. Each sub-row gets a name and a description chosen
 * by the task's bean class. Tapping a sub-row passes the module type and the task object to
 * OnTaskItemClickListener, while More goes through the base adapter's child click listener. Task
 * objects of any other class get no name and an empty description.
 */
package com.galmetra.biz.task.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmetra.biz.task.R
import com.galmetra.biz.task.mvp.model.bean.OldTaskCourseBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskEvaluationBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskExamBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskStudyMapBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskSurveyBean
import com.galmetra.biz.task.mvp.model.bean.TaskModuleBean
import com.galmetra.lib.base.utils.DateUtils

/**
 * 任务首页的模块列表：每个模块一行，标题、“更多”和该模块的任务（每条任务可点击）
 */
class TaskModuleAdapter(data: MutableList<TaskModuleBean>?)
    : BaseQuickAdapter<TaskModuleBean, BaseViewHolder>(R.layout.biz_task_module_item, data) {

    /**
     * The data is the raw task object, typed Any?, so the receiver checks its class itself,
     * usually by the type string.
     */
    interface OnTaskItemClickListener {
        fun onTaskItemClick(type: String, data: Any?)
    }

    /**
     * Null until set; task taps are ignored until then.
     */
    private var onTaskItemClickListener: OnTaskItemClickListener? = null

    fun setOnTaskItemClickListener(listener: OnTaskItemClickListener) {
        onTaskItemClickListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: TaskModuleBean) {
        helper.setText(R.id.tvTaskModuleItemTitle, moduleTitle(item.type))
        // Reported through BaseQuickAdapter's item child click listener, not through
        // OnTaskItemClickListener.
        helper.addOnClickListener(R.id.tvTaskModuleItemMore)

        val container = helper.getView<LinearLayout>(R.id.llTaskModuleItemTaskList)
        // Views are recycled, so the task rows of a previously bound module are removed before the
        // new ones are added.
        container.removeAllViews()
        item.data.forEach { task ->
            val row = LayoutInflater.from(mContext).inflate(R.layout.biz_task_module_task_item, container, false)
            row.findViewById<TextView>(R.id.tvTaskModuleTaskName).text = taskName(task)
            row.findViewById<TextView>(R.id.tvTaskModuleTaskDesc).text = taskDesc(task)
            // Captures this item's type and task, so each row reports its own task.
            row.setOnClickListener { onTaskItemClickListener?.onTaskItemClick(item.type, task) }
            container.addView(row)
        }
    }

    /**
     * Any type not listed falls back to the course title.
     */
    private fun moduleTitle(type: String): Int = when (type) {
        TaskModuleBean.TYPE_STUDY_MAP -> R.string.biz_task_module_study_map
        TaskModuleBean.TYPE_EXAM -> R.string.biz_task_module_exam
        TaskModuleBean.TYPE_SURVEY -> R.string.biz_task_module_survey
        TaskModuleBean.TYPE_EVALUATION -> R.string.biz_task_module_evaluation
        else -> R.string.biz_task_module_course
    }

    private fun taskName(task: Any): String? = when (task) {
        is OldTaskCourseBean -> task.courseName
        is OldTaskStudyMapBean -> task.projectName
        is OldTaskExamBean -> task.examName
        is OldTaskSurveyBean -> task.surveyName
        is OldTaskEvaluationBean -> task.projectName
        else -> null
    }

    /**
     * Courses and study maps show progress, with a null complete on a study map shown as "0";
     * exams, surveys and evaluations show their start and end dates.
     */
    private fun taskDesc(task: Any): String = when (task) {
        is OldTaskCourseBean -> mContext.getString(R.string.biz_task_progress, task.currentStepRate)
        is OldTaskStudyMapBean -> mContext.getString(R.string.biz_task_progress, task.complete ?: "0")
        is OldTaskExamBean -> period(task.startTime, task.endTime)
        is OldTaskSurveyBean -> period(task.startTime, task.endTime)
        is OldTaskEvaluationBean -> period(task.startTime, task.endTime)
        else -> ""
    }

    /**
     * Formats both timestamps with the same yyyy.MM.dd pattern and joins them with " - ".
     */
    private fun period(start: Long, end: Long): String =
            DateUtils.transferLongToDate("yyyy.MM.dd", start) + " - " + DateUtils.transferLongToDate("yyyy.MM.dd", end)
}

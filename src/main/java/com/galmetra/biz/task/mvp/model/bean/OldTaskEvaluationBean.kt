package com.galmetra.biz.task.mvp.model.bean

/**
 * 旧版任务评估信息
 */
data class OldTaskEvaluationBean(
    /**
     * 任务id(projectId)
     */
    var projectId: String?,

    /**
     * 任务名称(projectName)
     */
    var projectName: String?,

    /**
     * 开始时间
     */
    var startTime: Long = 0,

    /**
     * 结束时间
     */
    var endTime: Long = 0,

    /**
     * 开始时间文本
     */
    var startTimeText: String?,

    /**
     * 结束时间文本
     */
    var endTimeText: String?,

    /**
     * 任务状态
     */
    var status: String?,

    /**
     * 任务对象数
     */
    var objectNum: Int = 0,

    /**
     * 完成数
     */
    var hasFinishedNum: Int = 0,

    /**
     * 任务的进度
     */
    var progress: Double = 0.toDouble()
)

/*
 * Read-only record of one today-task row, with getters only. TaskListAdapter reads the name, type,
 * cover and both long times when it binds a row. It is Serializable, so it can travel in an Intent
 * or Bundle.
 */
package com.galmetra.android.defaults.tdlist.domain;

import java.io.Serializable;

/**
 * 今日待办任务：任务编号（课程、考试等的编号）、名称、类型、封面与起止时间
 */
public class TodayTaskInfo implements Serializable {

    private String taskId;
    private String taskName;
    private String taskType;
    private String taskCover;
    private long startTime;
    private long endTime;

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getTaskCover() {
        return taskCover;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}

/*
 * Read-only record for one exam in the task list: id, name, start and end times, and two separate
 * status strings. One status belongs to the task and one to the exam.
 */
package com.galmetra.android.defaults.exam.domain;

/**
 * 考试任务：任务列表上的一场考试（名称、起止时间和状态）
 */
public class ExamInfo {

    private String examId;
    private String examName;
    /**
     * Boxed Longs, so a missing time stays null instead of becoming 0.
     */
    private Long startTime;
    private Long endTime;
    /** 任务状态 */
    private String status;
    /** 考试状态 */
    private String examStatus;

    public String getExamId() {
        return examId;
    }

    public String getExamName() {
        return examName;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public String getStatus() {
        return status;
    }

    public String getExamStatus() {
        return examStatus;
    }
}

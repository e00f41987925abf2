/*
 * Read-only holder of one evaluation project. OemUtil.getOemStatus derives the displayed state
 * from its counts, times and status together.
 */
package com.galmetra.android.defaults.oem.domain;

import java.io.Serializable;

/**
 * 评估项目：名称、起止时间（结束时间为0表示不限）、项目状态、评估对象数和已完成数
 */
public class OemInfo implements Serializable {

    private String projectId;
    private String projectName;
    /**
     * OemUtil compares startTime and endTime with System.currentTimeMillis(), so they are treated
     * as epoch milliseconds.
     */
    private long startTime;
    private long endTime;
    private String status;
    private int objectNum;
    private int hasFinishedNum;

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getStatus() {
        return status;
    }

    public int getObjectNum() {
        return objectNum;
    }

    public int getHasFinishedNum() {
        return hasFinishedNum;
    }
}

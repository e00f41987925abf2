/*
 * Serializable reply to a completed-task report: the task code and how many coins it earned.
 */
package com.galmetra.android.defaults.me.domain;

import java.io.Serializable;

/**
 * 泰币（积分）流水：完成一个任务所得的积分
 */
public class OpenMcCoinLog implements Serializable {

    private String taskType;
    private int coinAmount;

    public String getTaskType() {
        return taskType;
    }

    public int getCoinAmount() {
        return coinAmount;
    }
}

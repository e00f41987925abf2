/*
 * Serializable holder for one coin task and whether the account has finished it; it can be filled
 * by deserialization or built in code.
 */
package com.galmetra.android.defaults.app.mapper;

import java.io.Serializable;

/**
 * A novice (coin) task and whether the account has done it.
 */
public class NoviceTask implements Serializable {

    private String coinTaskName;
    private Boolean newUser;
    /**
     * Boxed: null means the status is unknown, which is different from false.
     */
    private Boolean accountTaskStatus;
    private String taskDescription;

    public NoviceTask() {
    }

    /**
     * Leaves newUser null, so getNewUser() returns null for tasks made this way.
     */
    public NoviceTask(String coinTaskName, Boolean accountTaskStatus, String taskDescription) {
        this.coinTaskName = coinTaskName;
        this.accountTaskStatus = accountTaskStatus;
        this.taskDescription = taskDescription;
    }

    public String getCoinTaskName() {
        return coinTaskName;
    }

    public Boolean getNewUser() {
        return newUser;
    }

    public Boolean getAccountTaskStatus() {
        return accountTaskStatus;
    }

    /**
     * The only mutable field, so a task's done state can be updated after it is built.
     */
    public void setAccountTaskStatus(Boolean accountTaskStatus) {
        this.accountTaskStatus = accountTaskStatus;
    }

    public String getTaskDescription() {
        return taskDescription;
    }
}

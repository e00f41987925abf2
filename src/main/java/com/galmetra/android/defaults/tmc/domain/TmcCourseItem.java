/*
 * Serializable course item with a name and a finished flag, read-only here, rendered by both
 * course screens.
 */
package com.galmetra.android.defaults.tmc.domain;

import java.io.Serializable;

/**
 * 微课的一个任务项：编号、名称、是否已完成
 */
public class TmcCourseItem implements Serializable {

    private String itemName;
    private boolean finished;

    public String getItemName() {
        return itemName;
    }

    public boolean isFinished() {
        return finished;
    }
}

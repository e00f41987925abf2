/*
 * Read-only holder of one survey task. Its fields have getters only, and the boolean getter is
 * named getJoined rather than isJoined.
 */
package com.galmetra.android.defaults.qsm.domain;

import java.io.Serializable;

/**
 * 调查：名称、起止时间（毫秒）、是否已参与、状态
 */
public class SurveyInfo implements Serializable {

    private String surveyId;
    private String surveyName;
    private long startTime;
    private long endTime;
    /**
     * As a primitive, joined reads false whenever it is never assigned.
     */
    private boolean joined;
    private String status;

    public String getSurveyId() {
        return surveyId;
    }

    public String getSurveyName() {
        return surveyName;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean getJoined() {
        return joined;
    }

    public String getStatus() {
        return status;
    }
}

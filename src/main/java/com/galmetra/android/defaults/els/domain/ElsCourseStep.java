package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;

/**
 * One step of a course (COURSE_PRETEST, COURSE_COURSE_STUDY, COURSE_EVALUATE, COURSE_EXAM) and how far the user is in it (NOT_START, DOING, COMPLETE).
 */
public class ElsCourseStep implements Serializable {

    /**
     * Both are strings compared against the values named in the class comment.
     */
    private String appType;
    private String finishStatus;

    public String getAppType() {
        return appType;
    }

    public String getFinishStatus() {
        return finishStatus;
    }
}

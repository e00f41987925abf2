/*
 * Serializable holder for a user's progress in one course unit, linked to the unit and its course
 * by id.
 */
package com.galmetra.android.defaults.app.mapper;

import java.io.Serializable;

/**
 * The user's progress in one unit (sco) of a course.
 */
public class ElsScoStudyRecord implements Serializable {

    private String scoId;
    private String courseId;
    /**
     * Boxed, so there are three states: true, false, or null when unknown.
     */
    private Boolean studyComplete;
    /**
     * Null when no playback position was recorded; unboxing it straight into an int would throw.
     */
    private Integer currentPosition;

    public String getScoId() {
        return scoId;
    }

    public void setScoId(String scoId) {
        this.scoId = scoId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public Boolean getStudyComplete() {
        return studyComplete;
    }

    public void setStudyComplete(Boolean studyComplete) {
        this.studyComplete = studyComplete;
    }

    public Integer getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(Integer currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getCourseId() {
        return courseId;
    }
}

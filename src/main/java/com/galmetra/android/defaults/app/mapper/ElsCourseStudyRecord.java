/*
 * Serializable holder for a user's progress in one course, with one ElsScoStudyRecord per unit in
 * a list that is never created here.
 */
package com.galmetra.android.defaults.app.mapper;

import java.io.Serializable;
import java.util.List;

/**
 * The user's progress in a course, with the records of its units.
 */
public class ElsCourseStudyRecord implements Serializable {

    private String courseId;
    private String userId;
    private List<ElsScoStudyRecord> scoStudyRecordList;
    /**
     * Boxed fields read as null until set or sent, although the setters take primitives. A
     * getStudyRate() that was never set would throw if unboxed into a float.
     */
    private Float studyRate;
    private Long studyTime;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the stored list itself, or null if none was set or sent.
     */
    public List<ElsScoStudyRecord> getScoStudyRecordList() {
        return scoStudyRecordList;
    }

    public void setScoStudyRecordList(List<ElsScoStudyRecord> scoStudyRecordList) {
        this.scoStudyRecordList = scoStudyRecordList;
    }

    public Float getStudyRate() {
        return studyRate;
    }

    public void setStudyRate(float studyRate) {
        this.studyRate = studyRate;
    }

    public void setStudyTime(long studyTime) {
        this.studyTime = studyTime;
    }

    public Long getStudyTime() {
        return studyTime;
    }
}

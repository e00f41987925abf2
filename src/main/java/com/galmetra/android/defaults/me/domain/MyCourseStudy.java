/*
 * Serializable entry of the user's course list, carrying the course, its study type and the user's
 * progress; it has only getters.
 */
package com.galmetra.android.defaults.me.domain;

import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;

import java.io.Serializable;

/**
 * A course in the user's own course list (course tasks): the course, its study type and how far
 * the user is in it.
 */
public class MyCourseStudy implements Serializable {

    private String courseId;
    private String courseName;
    private String couserImage;
    private ElsCourseInfo courseInfo;
    /**
     * MeMyCourseActivity shows a course as completed whenever this is non-null, and otherwise
     * labels it by currentStep.
     */
    private Long getScoreTime;
    /**
     * Boxed and may be null; MeMyCourseActivity turns it into text with + "" before looking up the
     * step label.
     */
    private Integer currentStep;
    private Integer finishCondition;
    private String courseStudyType;
    private double currentStepRate;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCouserImage() {
        return couserImage;
    }

    public ElsCourseInfo getCourseInfo() {
        return courseInfo;
    }

    public Long getGetScoreTime() {
        return getScoreTime;
    }

    public Integer getCurrentStep() {
        return currentStep;
    }

    public Integer getFinishCondition() {
        return finishCondition;
    }

    public String getCourseStudyType() {
        return courseStudyType;
    }

    public double getCurrentStepRate() {
        return currentStepRate;
    }
}

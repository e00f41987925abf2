/*
 * Serializable holder for one course unit, naming its course and carrying the media urls used to
 * play it.
 */
package com.galmetra.android.defaults.app.mapper;

import java.io.Serializable;

/**
 * A unit (sco) of a course: its video, lecture and minimum study time.
 */
public class ElsScoInfo implements Serializable {

    private String courseId;
    private String scoId;
    private String scoName;
    /**
     * Kept as text, so any ordering done on it would compare characters, not numbers.
     */
    private String showOrder;
    private String videoUrl;
    private String lectureUrl;
    /**
     * Boxed: null when the server left it out, so callers must tell null from false.
     */
    private Boolean isChapter;
    /**
     * Has no setter; it is filled only by deserialization and is null when not sent.
     */
    private Integer minStudyTime;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getScoId() {
        return scoId;
    }

    public void setScoId(String scoId) {
        this.scoId = scoId;
    }

    public String getScoName() {
        return scoName;
    }

    public void setScoName(String scoName) {
        this.scoName = scoName;
    }

    public void setShowOrder(String showOrder) {
        this.showOrder = showOrder;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getLectureUrl() {
        return lectureUrl;
    }

    public void setIsChapter(Boolean isChapter) {
        this.isChapter = isChapter;
    }

    public Integer getMinStudyTime() {
        return minStudyTime;
    }

    /**
     * Returns null when unknown; unboxing it straight into a boolean would throw.
     */
    public Boolean getIsChapter() {
        return isChapter;
    }
}

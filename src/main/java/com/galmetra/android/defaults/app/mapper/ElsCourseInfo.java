/*
 * Serializable holder for one course record, read by the app through getters. When the Gson
 * converter of ServiceManager reads it, fields are matched to JSON keys by name, so renaming a
 * field changes the mapping. Most fields are read-only here; only id, title, cover url, status and
 * the online flag can be set in code.
 */
package com.galmetra.android.defaults.app.mapper;

import java.io.Serializable;

/**
 * A course as the course API (ElsService) returns it.
 */
public class ElsCourseInfo implements Serializable {

    private String id;
    private String courseTitle;
    private String coverImgUrl;
    private String coverPath;
    /**
     * Boxed, so it stays null when the key is absent, unlike the primitive booleans below, which
     * default to false.
     */
    private Boolean defaultCover;
    private String courseStatus;
    private String applyStatus;
    /**
     * Primitive: an absent key reads as false, so "no approval needed" and "not sent" look the
     * same.
     */
    private boolean needApproval;
    private boolean canDownload;
    private String courseStandard;
    private String createCorpCode;
    private String sourceCourseId;
    private boolean hasCollect;
    private boolean hasPraised;
    /**
     * Null when the course gives no minimum; unboxing the getter's result straight into an int
     * would throw.
     */
    private Integer minStudyTime;
    private Boolean openDsc;
    /**
     * Null means no score was sent, which is distinct from a score of 0.0.
     */
    private Double score;
    private String stepToGetScore;
    private String videoUrl;
    private boolean online;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public String getCoverPath() {
        return coverPath;
    }

    /**
     * May return null; check before using it as a boolean condition.
     */
    public Boolean getDefaultCover() {
        return defaultCover;
    }

    public String getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(String courseStatus) {
        this.courseStatus = courseStatus;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public boolean getNeedApproval() {
        return needApproval;
    }

    public boolean getCanDownload() {
        return canDownload;
    }

    public String getCourseStandard() {
        return courseStandard;
    }

    public String getCreateCorpCode() {
        return createCorpCode;
    }

    public String getSourceCourseId() {
        return sourceCourseId;
    }

    public boolean getHasCollect() {
        return hasCollect;
    }

    public boolean getHasPraised() {
        return hasPraised;
    }

    public Integer getMinStudyTime() {
        return minStudyTime;
    }

    public Boolean getOpenDsc() {
        return openDsc;
    }

    public Double getScore() {
        return score;
    }

    public String getStepToGetScore() {
        return stepToGetScore;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}

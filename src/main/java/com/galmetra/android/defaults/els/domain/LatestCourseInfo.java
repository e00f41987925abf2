/*
 * Read-only, serializable course summary for the short course lists.
 */
package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;

/**
 * A recently published or recommended course in the short course lists.
 */
public class LatestCourseInfo implements Serializable {

    private String id;
    private String courseTitle;
    private String coverImgUrl;
    /**
     * Boxed Double, so it may be null; callers must check before unboxing.
     */
    private Double coursePeriod;
    /**
     * May also be null when the course has no score.
     */
    private Double score;

    public String getId() {
        return id;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public Double getCoursePeriod() {
        return coursePeriod;
    }

    public Double getScore() {
        return score;
    }
}

/*
 * Read-only record of a time-limited micro course with its id, title and TmcCourseItem list.
 * TmcService.findTmCourseByCourseId returns it, and TaskMainView's navigation methods take it.
 */
package com.galmetra.android.defaults.tmc.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 限时微课（多任务微课）：课程编号、标题和任务项
 */
public class TimeMicroCourse implements Serializable {

    private String id;
    private String courseTitle;
    private List<TmcCourseItem> courseItems;

    public String getId() {
        return id;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public List<TmcCourseItem> getCourseItems() {
        return courseItems;
    }
}

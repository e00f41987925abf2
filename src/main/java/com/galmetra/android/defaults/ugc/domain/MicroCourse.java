package com.galmetra.android.defaults.ugc.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A published audio micro-course as a circle post carries it: its pages in order.
 */
public class MicroCourse implements Serializable {

    private String courseId;
    /**
     * No default list: stays null until set or filled from data.
     */
    private List<AudioMicroRel> courseResources;

    public String getCourseId() {
        return courseId;
    }

    public List<AudioMicroRel> getCourseResources() {
        return courseResources;
    }

    public void setCourseResources(List<AudioMicroRel> courseResources) {
        this.courseResources = courseResources;
    }
}

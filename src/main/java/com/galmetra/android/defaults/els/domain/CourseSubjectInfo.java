package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;

/**
 * A course subject (topic collection) as the latest-subject list returns it.
 */
public class CourseSubjectInfo implements Serializable {

    /**
     * No setters; the fields come only from the parsed response.
     */
    private String id;
    private String subjectName;
    private String coverImgUrl;

    public String getId() {
        return id;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }
}

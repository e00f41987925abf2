package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;

/**
 * The user's study record of a course as the select-course call returns it.
 */
public class OpenPhoneCourseStudyRecord implements Serializable {

    private String courseId;
    private String courseStatus;
    /**
     * Boxed, so a rate the response leaves out stays null.
     */
    private Float studyRate;
}

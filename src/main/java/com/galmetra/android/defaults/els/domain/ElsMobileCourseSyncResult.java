package com.galmetra.android.defaults.els.domain;

import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The server's answer to a course sync: the courses changed or removed since the client's copy.
 */
public class ElsMobileCourseSyncResult implements Serializable {

    /**
     * Courses to add or replace in the local copy. deleteCourseIds holds the ids to drop from it.
     */
    private List<ElsCourseInfo> updateCourses;
    private List<String> deleteCourseIds;
}

/*
 * Static wrappers that store and read courses and their SCOs through ElsDbHelper, always under the
 * signed-in user's id.
 */
package com.galmetra.android.defaults.els.repository;

import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;

import java.util.List;

/**
 * Courses and their SCOs as last fetched, kept on the device for the signed-in user.
 */
public class ElsCourseLocalDataSource {

    public static void saveElsCourseInfo(ElsCourseInfo elsCourseInfo) {
        // elsCourseInfo must not be null. Its id is used as both the row id and the course_id.
        ElsDbHelper.get().save(ElsDbHelper.TABLE_COURSE, elsCourseInfo.getId(), elsCourseInfo.getId(), elsCourseInfo);
    }

    public static ElsCourseInfo getElsCourseInfo(String courseId) {
        return ElsDbHelper.get().findById(ElsDbHelper.TABLE_COURSE, courseId, ElsCourseInfo.class);
    }

    /** Removes the course and its SCOs. */
    public static void deleteElsCourseInfo(String courseId) {
        ElsDbHelper.get().deleteById(ElsDbHelper.TABLE_COURSE, courseId);
        // The course's study records are left in place; only the course table and the SCO table
        // are cleared.
        ElsDbHelper.get().deleteByCourseId(ElsDbHelper.TABLE_SCO, courseId);
    }

    public static void saveScoList(List<ElsScoInfo> scoList) {
        if (scoList == null) {
            return;
        }
        // A null list or null entries are skipped, and an SCO with a null id is dropped by save
        // without an error.
        for (ElsScoInfo scoInfo : scoList) {
            if (scoInfo != null) {
                ElsDbHelper.get().save(ElsDbHelper.TABLE_SCO, scoInfo.getScoId(), scoInfo.getCourseId(), scoInfo);
            }
        }
    }

    public static ElsScoInfo getScoInfoById(String scoId) {
        return ElsDbHelper.get().findById(ElsDbHelper.TABLE_SCO, scoId, ElsScoInfo.class);
    }

    public static List<ElsScoInfo> getScoList(String courseId) {
        // Returns an empty list, not null, when nothing is stored for the course.
        return ElsDbHelper.get().findByCourseId(ElsDbHelper.TABLE_SCO, courseId, ElsScoInfo.class);
    }
}

/*
 * Static access to per-SCO study records in ElsDbHelper, stored under each SCO's id and grouped by
 * course id for the signed-in user.
 */
package com.galmetra.android.defaults.els.repository;

import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;

import java.util.List;

/**
 * The signed-in user's study record of each SCO, kept on the device until it is synced.
 */
public class ElsScoStudyRecordLocalDataSource {

    public static ElsScoStudyRecord getElsScoStudyRecordById(String scoId) {
        // A null scoId gives null.
        return ElsDbHelper.get().findById(ElsDbHelper.TABLE_SCO_RECORD, scoId, ElsScoStudyRecord.class);
    }

    public static List<ElsScoStudyRecord> getElsScoStudyRecordsByCourseId(String courseId) {
        return ElsDbHelper.get().findByCourseId(ElsDbHelper.TABLE_SCO_RECORD, courseId, ElsScoStudyRecord.class);
    }

    public static void saveElsScoStudyRecord(ElsScoStudyRecord record) {
        // Saving the same SCO again replaces its earlier record, so only the newest progress is
        // kept.
        ElsDbHelper.get().save(ElsDbHelper.TABLE_SCO_RECORD, record.getScoId(), record.getCourseId(), record);
    }

    public static void saveElsScoStudyRecordList(List<ElsScoStudyRecord> list) {
        // The list itself must not be null; null entries in it are skipped.
        for (ElsScoStudyRecord record : list) {
            if (record != null) {
                saveElsScoStudyRecord(record);
            }
        }
    }

    public static void delElsScoStudyRecordsByCourseId(String courseId) {
        // Removes every SCO record of the course for the current user, leaving the course record
        // in place.
        ElsDbHelper.get().deleteByCourseId(ElsDbHelper.TABLE_SCO_RECORD, courseId);
    }
}

package com.galmetra.android.defaults.els.repository;

import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;

/**
 * The signed-in user's study record of each course, kept on the device until it is synced.
 */
public class ElsCourseStudyRecordLocalDataSource {

    public static ElsCourseStudyRecord getElsCourseStudyRecordByCourseId(String courseId) {
        // Keyed by course id, so each user has one record per course.
        return ElsDbHelper.get().findById(ElsDbHelper.TABLE_COURSE_RECORD, courseId, ElsCourseStudyRecord.class);
    }

    /** Stores the course record; its SCO records are kept apart by ElsScoStudyRecordLocalDataSource. */
    public static void saveElsCourseStudyRecord(ElsCourseStudyRecord record) {
        // The record must not be null; its course id is both the key and course_id.
        ElsDbHelper.get().save(ElsDbHelper.TABLE_COURSE_RECORD, record.getCourseId(), record.getCourseId(), record);
    }
}

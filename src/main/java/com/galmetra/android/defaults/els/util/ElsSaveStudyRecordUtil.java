package com.galmetra.android.defaults.els.util;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;

import java.util.List;

/**
 * Saves study progress on the device; ElsSyncUtil sends it to the server later.
 *
 * Chapter courses (two-screen, three-screen, SCORM) keep a record per SCO: the furthest position
 * and whether the SCO is done; the course rate is the share of done SCOs. Single-resource courses
 * (one-screen, audio, package, link, document) keep the course record alone: the time studied, and
 * a rate of that time against the course's minimum study time.
 *
 * Positions (int) are player positions in seconds; play times (long) are wall-clock milliseconds
 * since the last save, counted here in whole seconds like the minimum study times.
 */
public class ElsSaveStudyRecordUtil {

    /** A SCO of a two-screen or SCORM course is done once played past its minimum study time, or to the end. */
    public static void saveTwoScreenVideoStudyRecord(String scoId, String courseId, int position, int duration) {
        // Without a known SCO or minimum study time, only reaching the duration marks the SCO
        // done.
        ElsScoInfo scoInfo = ElsCourseLocalDataSource.getScoInfoById(scoId);
        Integer minStudyTime = scoInfo == null ? null : scoInfo.getMinStudyTime();
        // Worked example: with a minimum of 300, position 301 is done and position 300 is not. A
        // duration of 0 or less never counts as reaching the end.
        boolean done = (minStudyTime != null && position > minStudyTime) || (duration > 0 && position >= duration);
        saveScoRecord(scoId, courseId, position, done);
    }

    /** A SCO of a three-screen course is done once more than 80% of it has played. */
    public static void saveThreenScreenStudyRecord(String scoId, String courseId, int position, int duration) {
        // Worked example: with duration 100, position 81 is done and position 80 is not. A
        // duration of 0 or less is never done.
        boolean done = duration > 0 && position > 0.8 * duration;
        saveScoRecord(scoId, courseId, position, done);
    }

    /** The position reached in a one-screen video counts as the time studied, if further than before. */
    public static void saveOneScreenVideoStudyRecord(String courseId, int position) {
        saveStudiedTime(courseId, position, false);
    }

    /** Adds the time played since the last save to a one-screen course. */
    public static void saveOneScreenVideoStudyRecord(String courseId, long playTime) {
        saveStudiedTime(courseId, playTime, true);
    }

    /**
     * Audio follows the one-screen rules. The int overload is a position, and the long overload
     * adds played time.
     */
    public static void saveAudioStudyRecord(String courseId, int position) {
        saveStudiedTime(courseId, position, false);
    }

    public static void saveAudioStudyRecord(String courseId, long playTime) {
        saveStudiedTime(courseId, playTime, true);
    }

    /** Adds the time spent since the last save to a package, link or document course. */
    public static void saveOnlinePackageVideoStudyRecord(String courseId, long playTime) {
        saveStudiedTime(courseId, playTime, true);
    }

    /**
     * Returns the stored record, or a new one at rate 0 and time 0 for the current user. The new
     * record is not saved here.
     */
    private static ElsCourseStudyRecord courseRecord(String courseId) {
        ElsCourseStudyRecord record = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(courseId);
        if (record == null) {
            record = new ElsCourseStudyRecord();
            record.setCourseId(courseId);
            record.setUserId(MainApplication.getUserId_2());
            record.setStudyRate(0);
            record.setStudyTime(0);
        }
        return record;
    }

    private static void saveScoRecord(String scoId, String courseId, int position, boolean done) {
        ElsScoStudyRecord record = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(scoId);
        if (record == null) {
            record = new ElsScoStudyRecord();
            record.setScoId(scoId);
            record.setCourseId(courseId);
            record.setStudyComplete(false);
            record.setCurrentPosition(0);
        }
        // The position only moves forward, so seeking back does not lower it. A null position
        // takes the new value.
        if (record.getCurrentPosition() == null || position > record.getCurrentPosition()) {
            record.setCurrentPosition(position);
        }
        // Completion is never reset to false once set.
        if (done) {
            record.setStudyComplete(true);
        }
        ElsScoStudyRecordLocalDataSource.saveElsScoStudyRecord(record);

        // The course rate is the share of the course's SCOs that are done.
        List<ElsScoInfo> scoList = ElsCourseLocalDataSource.getScoList(courseId);
        int total = 0;
        int completed = 0;
        // getScoList must not return null. A course with no SCOs leaves the rate unchanged.
        for (ElsScoInfo scoInfo : scoList) {
            // Chapter entries are not counted, only leaf SCOs.
            if (Boolean.TRUE.equals(scoInfo.getIsChapter())) {
                continue;
            }
            total++;
            ElsScoStudyRecord scoRecord = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(scoInfo.getScoId());
            if (scoRecord != null && Boolean.TRUE.equals(scoRecord.getStudyComplete())) {
                completed++;
            }
        }
        ElsCourseStudyRecord courseRecord = courseRecord(courseId);
        if (total > 0) {
            // Worked example: 3 of 4 SCOs done gives 75. The stored rate only rises.
            float rate = completed * 100f / total;
            if (courseRecord.getStudyRate() == null || rate > courseRecord.getStudyRate()) {
                courseRecord.setStudyRate(rate);
            }
        }
        // The course record is stored without its SCO records. ElsSyncUtil attaches them when
        // sending.
        courseRecord.setScoStudyRecordList(null);
        ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecord(courseRecord);
    }

    /**
     * added: the time is added to the time studied; otherwise it is a position that replaces the
     * time studied when further. The rate is the time studied against the minimum study time, at
     * most 100; a course without a minimum study time is done at once.
     */
    private static void saveStudiedTime(String courseId, long time, boolean added) {
        ElsCourseStudyRecord record = courseRecord(courseId);
        long studied = record.getStudyTime() == null ? 0 : record.getStudyTime();
        if (added) {
            // Worked example: 2500 ms adds 2 seconds and the 500 ms remainder is dropped. Negative
            // times add nothing.
            studied += Math.max(0, time) / 1000;
        } else if (time > studied) {
            // A position in seconds replaces the time studied only when further.
            studied = time;
        }
        record.setStudyTime(studied);

        ElsCourseInfo courseInfo = ElsCourseLocalDataSource.getElsCourseInfo(courseId);
        Integer minStudyTime = courseInfo == null ? null : courseInfo.getMinStudyTime();
        // Worked example: with a minimum of 600, 450 studied gives 75 and 900 studied is capped at
        // 100.
        float rate = (minStudyTime == null || minStudyTime <= 0) ? 100f : Math.min(100f, studied * 100f / minStudyTime);
        // The stored rate never falls.
        if (record.getStudyRate() == null || rate > record.getStudyRate()) {
            record.setStudyRate(rate);
        }
        record.setScoStudyRecordList(null);
        ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecord(record);
    }
}

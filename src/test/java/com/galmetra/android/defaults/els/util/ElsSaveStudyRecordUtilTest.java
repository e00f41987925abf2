/*
 * Checks ElsSaveStudyRecordUtil's local progress rules with no backend or sign-in. Before each
 * test, two courses are stored: c1 is two-screen with chapters s1 and s2, each with a minimum of
 * 30 against the course's 60, and c2 is one-screen with a minimum of 100. Each test saves
 * positions or times through the util, then reads the chapter record and the course record back
 * from their local data sources.
 */
package com.galmetra.android.defaults.els.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;
import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The progress rules the player saves by: when a chapter counts as done, how the course rate
 * follows, and that progress never goes back.
 */
@RunWith(RobolectricTestRunner.class)
public class ElsSaveStudyRecordUtilTest {

    /**
     * One Gson instance turns the JSON text into the app's course and chapter objects.
     */
    private static final Gson GSON = new Gson();

    /**
     * Runs before each test, so every test finds c1, its two chapters and c2 already stored.
     */
    @Before
    public void storeCourses() {
        ElsCourseLocalDataSource.saveElsCourseInfo(GSON.fromJson(
                "{\"id\":\"c1\",\"courseStandard\":\"TWOSCREEN\",\"minStudyTime\":60}", ElsCourseInfo.class));
        ElsCourseLocalDataSource.saveScoList(Arrays.asList(
                GSON.fromJson("{\"courseId\":\"c1\",\"scoId\":\"s1\",\"minStudyTime\":30}", ElsScoInfo.class),
                GSON.fromJson("{\"courseId\":\"c1\",\"scoId\":\"s2\",\"minStudyTime\":30}", ElsScoInfo.class)));
        ElsCourseLocalDataSource.saveElsCourseInfo(GSON.fromJson(
                "{\"id\":\"c2\",\"courseStandard\":\"ONESCREEN\",\"minStudyTime\":100}", ElsCourseInfo.class));
    }

    @Test
    public void chapterIsDonePastItsMinimumTimeAndTheRateIsTheShareDone() {
        // 20 is under s1's minimum of 30, so s1 stays incomplete and c1's rate stays 0.
        ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord("s1", "c1", 20, 0);
        assertFalse(ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById("s1").getStudyComplete());
        assertEquals(0f, ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId("c1").getStudyRate(), 0f);

        // 31 passes the minimum and completes s1. The later 5 is lower and changes neither the
        // done flag nor the saved position, which stays 31.
        ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord("s1", "c1", 31, 0);
        ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord("s1", "c1", 5, 0);

        assertTrue(ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById("s1").getStudyComplete());
        assertEquals(31, (int) ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById("s1").getCurrentPosition());
        // One of c1's two chapters done gives a rate of 50.
        assertEquals(50f, ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId("c1").getStudyRate(), 0f);
    }

    @Test
    public void threeScreenChapterIsDoneOnlyPastEightyPercent() {
        // 80 of 100 leaves s2 incomplete, while 81 completes it, so the bar is strictly above 80
        // percent.
        ElsSaveStudyRecordUtil.saveThreenScreenStudyRecord("s2", "c1", 80, 100);
        assertFalse(ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById("s2").getStudyComplete());

        ElsSaveStudyRecordUtil.saveThreenScreenStudyRecord("s2", "c1", 81, 100);
        assertTrue(ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById("s2").getStudyComplete());
    }

    @Test
    public void singleVideoRateIsTheTimeStudiedAgainstTheMinimumAndStopsAtAHundred() {
        // 40_000 against c2's minimum of 100 gives a rate of 40.
        ElsSaveStudyRecordUtil.saveOneScreenVideoStudyRecord("c2", 40_000L);
        assertEquals(40f, ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId("c2").getStudyRate(), 0f);

        // A time of 30 must leave the rate at 40.
        ElsSaveStudyRecordUtil.saveOneScreenVideoStudyRecord("c2", 30);
        assertEquals(40f, ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId("c2").getStudyRate(), 0f);

        // After the earlier saves for c2, 90_000 brings the rate to exactly 100 and no higher.
        ElsSaveStudyRecordUtil.saveOneScreenVideoStudyRecord("c2", 90_000L);
        assertEquals(100f, ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId("c2").getStudyRate(), 0f);
    }
}

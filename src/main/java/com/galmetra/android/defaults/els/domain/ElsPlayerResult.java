/*
 * Bundles the four objects needed to play a SCO: the course, the SCO, and the course's and the
 * SCO's study records. Each has a getter and a setter, so the bundle can be filled part by part.
 */
package com.galmetra.android.defaults.els.domain;

import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import java.io.Serializable;

/**
 * Everything needed to play one SCO: the course, the SCO and the course and SCO study records.
 */
public class ElsPlayerResult implements Serializable {

    /**
     * The course that contains the SCO.
     */
    private ElsCourseInfo elsCourseInfo;
    /**
     * The SCO to be played.
     */
    private ElsScoInfo elsScoInfo;
    /**
     * The user's study record for the whole course.
     */
    private ElsCourseStudyRecord elsCourseStudyRecord;
    /**
     * The user's study record for this SCO alone.
     */
    private ElsScoStudyRecord elsScoStudyRecord;

    public ElsCourseInfo getElsCourseInfo() {
        return elsCourseInfo;
    }

    public void setElsCourseInfo(ElsCourseInfo elsCourseInfo) {
        this.elsCourseInfo = elsCourseInfo;
    }

    public ElsScoInfo getElsScoInfo() {
        return elsScoInfo;
    }

    public void setElsScoInfo(ElsScoInfo elsScoInfo) {
        this.elsScoInfo = elsScoInfo;
    }

    public ElsCourseStudyRecord getElsCourseStudyRecord() {
        return elsCourseStudyRecord;
    }

    public void setElsCourseStudyRecord(ElsCourseStudyRecord elsCourseStudyRecord) {
        this.elsCourseStudyRecord = elsCourseStudyRecord;
    }

    public ElsScoStudyRecord getElsScoStudyRecord() {
        return elsScoStudyRecord;
    }

    public void setElsScoStudyRecord(ElsScoStudyRecord elsScoStudyRecord) {
        this.elsScoStudyRecord = elsScoStudyRecord;
    }
}

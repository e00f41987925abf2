/*
 * Holds a course, its chapter structure and its SCO list as one serializable object, with a getter
 * and setter per part.
 */
package com.galmetra.android.defaults.els.domain;

import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import java.io.Serializable;
import java.util.List;

/**
 * A course together with its chapter tree and its SCO list, fetched together for the download screen.
 */
public class ElsChapterAndScoInfo implements Serializable {

    /**
     * The course the chapter structure and SCOs belong to.
     */
    private ElsCourseInfo elsCourseInfo;
    /**
     * Steps and chapter tree of the course; see ElsCourseChapter.
     */
    private ElsCourseChapter elsCourseChapter;
    /**
     * The course's SCO list; it can be set apart from the chapter object.
     */
    private List<ElsScoInfo> elsScoInfoList;

    public ElsCourseInfo getElsCourseInfo() {
        return elsCourseInfo;
    }

    public void setElsCourseInfo(ElsCourseInfo elsCourseInfo) {
        this.elsCourseInfo = elsCourseInfo;
    }

    public ElsCourseChapter getElsCourseChapter() {
        return elsCourseChapter;
    }

    public void setElsCourseChapter(ElsCourseChapter elsCourseChapter) {
        this.elsCourseChapter = elsCourseChapter;
    }

    public List<ElsScoInfo> getElsScoInfoList() {
        return elsScoInfoList;
    }

    public void setElsScoInfoList(List<ElsScoInfo> elsScoInfoList) {
        this.elsScoInfoList = elsScoInfoList;
    }
}

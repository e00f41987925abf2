/*
 * Holds the study steps of a course, the top level of its chapter tree, and a SCO list.
 */
package com.galmetra.android.defaults.els.domain;

import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import java.io.Serializable;
import java.util.List;

/**
 * The study structure of a course: its steps (pre-test, study, evaluation, exam) and its chapter tree.
 */
public class ElsCourseChapter implements Serializable {

    /**
     * Steps as the server sends them; there is no setter, so the list is only filled from data.
     */
    private List<ElsCourseStep> step;
    /**
     * Top-level tree nodes; each node may hold children in turn.
     */
    private List<ElsCourseChapterItem> items;
    /**
     * SCO list that can be attached after loading through its setter.
     */
    private List<ElsScoInfo> elsScoInfos;

    public List<ElsCourseStep> getStep() {
        return step;
    }

    public List<ElsCourseChapterItem> getItems() {
        return items;
    }

    public void setItems(List<ElsCourseChapterItem> items) {
        this.items = items;
    }

    public List<ElsScoInfo> getElsScoInfos() {
        return elsScoInfos;
    }

    public void setElsScoInfos(List<ElsScoInfo> elsScoInfos) {
        this.elsScoInfos = elsScoInfos;
    }
}

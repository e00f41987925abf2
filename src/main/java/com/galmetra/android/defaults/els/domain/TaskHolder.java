/*
 * Holds the ElsScoInfo list that was passed to the constructor for download, and reports how many
 * entries it has.
 */
package com.galmetra.android.defaults.els.domain;

import com.galmetra.android.defaults.app.mapper.ElsScoInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The SCOs chosen for download on the download screen.
 */
public class TaskHolder implements Serializable {

    private final List<ElsScoInfo> scoInfos;

    public TaskHolder(List<ElsScoInfo> scoInfos) {
        this.scoInfos = scoInfos;
    }

    public List<ElsScoInfo> getScoInfos() {
        return scoInfos;
    }

    public int getNum() {
        // A null list counts as zero.
        return scoInfos == null ? 0 : scoInfos.size();
    }
}

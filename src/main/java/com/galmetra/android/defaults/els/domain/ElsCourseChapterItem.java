/*
 * Serializable node of a course's chapter tree. A node holds the resource's id, title, type and
 * launch data, its finish and completed statuses, its child nodes and an optional ElsScoInfo.
 */
package com.galmetra.android.defaults.els.domain;

import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import java.io.Serializable;
import java.util.List;

/**
 * A node of the chapter tree: a chapter with children, or a SCO (resource) with its play information.
 */
public class ElsCourseChapterItem implements Serializable {

    /**
     * Only some fields have setters: title, finish status, children and scoInfo can be changed
     * after loading, and the rest are only read.
     */
    private String resourceId;
    private String resourceTitle;
    private String resourceType;
    private String launch;
    private String launchFileId;
    private String finishStatus;
    private String completedStatus;
    /**
     * Child nodes of the same type, so the tree can nest to any depth; it may be null.
     */
    private List<ElsCourseChapterItem> children;
    /**
     * Play data for a SCO node, set through setScoInfo rather than always coming with the node.
     */
    private ElsScoInfo scoInfo;

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceTitle() {
        return resourceTitle;
    }

    public void setResourceTitle(String resourceTitle) {
        this.resourceTitle = resourceTitle;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getLaunch() {
        return launch;
    }

    public String getLaunchFileId() {
        return launchFileId;
    }

    public String getFinishStatus() {
        return finishStatus;
    }

    /**
     * Lets the client update the status locally, separately from completedStatus.
     */
    public void setFinishStatus(String finishStatus) {
        this.finishStatus = finishStatus;
    }

    public String getCompletedStatus() {
        return completedStatus;
    }

    public List<ElsCourseChapterItem> getChildren() {
        return children;
    }

    public void setChildren(List<ElsCourseChapterItem> children) {
        this.children = children;
    }

    public ElsScoInfo getScoInfo() {
        return scoInfo;
    }

    public void setScoInfo(ElsScoInfo scoInfo) {
        this.scoInfo = scoInfo;
    }
}

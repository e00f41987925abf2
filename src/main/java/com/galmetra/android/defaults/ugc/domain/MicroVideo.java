package com.galmetra.android.defaults.ugc.domain;

import java.io.Serializable;

/**
 * A short video a circle post carries: its id, the url it plays from and its cover.
 */
public class MicroVideo implements Serializable {

    /**
     * Only microVideoUrl has a setter; the id and cover come only from the data the object is
     * built from.
     */
    private String microVideoId;
    private String microVideoUrl;
    private String microVideoCover;

    public String getMicroVideoId() {
        return microVideoId;
    }

    public String getMicroVideoUrl() {
        return microVideoUrl;
    }

    public void setMicroVideoUrl(String microVideoUrl) {
        this.microVideoUrl = microVideoUrl;
    }

    public String getMicroVideoCover() {
        return microVideoCover;
    }
}

/*
 * Serializable holder for one pop-up ad, with seven string fields, each with a plain getter and
 * setter, filled from the getAdListPopUpInfo answer. Nothing is checked or derived here, so null
 * fields reach the caller unchanged. Being Serializable lets an ad travel in an Intent or Bundle.
 */
package com.galmetra.android.defaults.uc.domain;

import java.io.Serializable;

/**
 * One pop-up ad of the index screen (UcService.getAdListPopUpInfo).
 */
public class AdWindowInfo implements Serializable {
    private String popularizeId;
    private String resourceId;
    private String storeFileId;
    private String fileUrl;
    private String sourceType;
    private String linkTitle;
    /**
     * The link title and URL are stored independently; no setter keeps them in step.
     */
    private String linkUrl;

    public String getPopularizeId() {
        return popularizeId;
    }

    public void setPopularizeId(String popularizeId) {
        this.popularizeId = popularizeId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getStoreFileId() {
        return storeFileId;
    }

    public void setStoreFileId(String storeFileId) {
        this.storeFileId = storeFileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}

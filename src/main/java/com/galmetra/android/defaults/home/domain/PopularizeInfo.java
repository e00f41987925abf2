/*
 * Holds one banner slot as read-only fields exposed only through getters. The home screen passes
 * the id, resource id, source type, link title, link URL and file URL into each banner page it
 * builds.
 */
package com.galmetra.android.defaults.home.domain;

/**
 * 推广位（轮播图）：图片、类型与跳转目标
 */
public class PopularizeInfo {

    private String popularizeId;
    private String resourceId;
    private String sourceType;
    private String linkTitle;
    private String linkUrl;
    private String fileUrl;
    /** 第三种尺寸的图片文件名（有时优先使用） */
    private String subFileName3;

    public String getPopularizeId() {
        return popularizeId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getSubFileName3() {
        return subFileName3;
    }
}

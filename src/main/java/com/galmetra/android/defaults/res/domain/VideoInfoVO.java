/*
 * Holds one feed video. The four counts and the like and collect flags have setters and can change
 * after loading. The identity, address, text and resource fields have getters only.
 */
package com.galmetra.android.defaults.res.domain;

import java.io.Serializable;

/**
 * One video of the endless feed: its play address and texts, the counts and the user's own like
 * and collect state, and the resource (course, knowledge or link) it belongs to.
 */
public class VideoInfoVO implements Serializable {

    /** Values of resourceType. */
    public static class Constants {
        /**
         * Only COURSE and KNOWLEDGE have constants, so any other resourceType, such as a link,
         * needs its own check.
         */
        public static final String COURSE = "COURSE";
        public static final String KNOWLEDGE = "KNOWLEDGE";
    }

    private String videoId;
    private String videoName;
    private String videoUrl;
    private String description;
    private int commentCount;
    private int collectCount;
    private int likeCount;
    private int shareCount;
    /**
     * collection and agree are independent of collectCount and likeCount. Setting a flag leaves
     * the matching count unchanged, so callers change both.
     */
    private boolean collection;
    private boolean agree;
    private String resourceType;
    private String resourceId;
    private String resourceName;
    private String subType;
    private String linkUrl;
    /**
     * This is a Boolean object, not a primitive. null means the value was absent, and unboxing it
     * in a condition throws NullPointerException.
     */
    private Boolean selectedCourse;

    public String getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getDescription() {
        return description;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public boolean isCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public boolean isAgree() {
        return agree;
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getSubType() {
        return subType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    /**
     * Returns the boxed field unchanged, so a missing value comes back as null, not false.
     */
    public Boolean isSelectedCourse() {
        return selectedCourse;
    }
}

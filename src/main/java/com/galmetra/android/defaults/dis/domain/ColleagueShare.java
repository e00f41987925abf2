/*
 * Carries a shared resource attached to a circle post, and WorkmateCircleItem holds it in
 * imColleagueShare. Every field has both a getter and a setter, so an instance can be filled in
 * place as well as read.
 */
package com.galmetra.android.defaults.dis.domain;

import java.io.Serializable;

/**
 * A resource shared into the colleague circle (course, knowledge, Q&A, live, short video...):
 * its type and id, and the title, description, picture and link the post shows.
 */
public class ColleagueShare implements Serializable {

    private String shareTitle;
    private String shareDescription;
    /**
     * The link the post opens; it is kept apart from resourceId and resourceType, which identify
     * the resource itself.
     */
    private String shareUrl;
    private String imageUrl;
    /**
     * resourceId and resourceType together identify the shared item, while title, description,
     * picture and link only carry what the post shows.
     */
    private String resourceId;
    private String resourceType;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }
}

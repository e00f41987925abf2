/*
 * Holds the share request an H5 page sends as JSON. It has no setters or constructor, so only a
 * parser that writes fields directly can fill it, and the field names must match the JSON keys.
 */
package com.galmetra.android.defaults.share.domain;

/**
 * H5页面发起分享时传来的参数（JSON）：网页地址、标题、缩略图地址、描述
 */
public class ShareParam {

    private String webpageUrl;
    private String title;
    private String thumbImageUrl;
    private String descr;

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public String getDescr() {
        return descr;
    }
}

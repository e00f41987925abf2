/*
 * Holds the share outcome handed to the H5 page as JSON. It has only setters, so its values are
 * read through serialisation, with the field names as JSON keys.
 */
package com.galmetra.android.defaults.share.domain;

/**
 * 分享结果，以JSON交给H5页面：shareState 为 success、fail 或 cancel，shareType 为平台名称
 */
public class ShareResult {

    private String shareState;
    private String shareType;

    public void setShareState(String shareState) {
        this.shareState = shareState;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }
}

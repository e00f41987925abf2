/*
 * Read-only record of one circle news entry: every field is private and has a getter only, so the
 * values are set from outside these methods, and Serializable lets the whole entry travel through
 * Java serialization.
 */
package com.galmetra.android.defaults.dis.domain;

import java.io.Serializable;

/**
 * A colleague's like (AGREE) or comment (COMMENT) on one of the signed-in user's posts.
 */
public class CircleNews implements Serializable {

    private String messageId;
    private String type;
    private String nickName;
    private String faceUrl;
    private String content;
    private String messageContent;
    /**
     * Boxed Long, so a missing time reads as null rather than 0.
     */
    private Long createTime;

    public String getMessageId() {
        return messageId;
    }

    public String getType() {
        return type;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getContent() {
        return content;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public Long getCreateTime() {
        return createTime;
    }
}

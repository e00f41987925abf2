/*
 * Serves as the record for both likes and comments of a post, since WorkmateCircleItem keeps one
 * list of each with this type. Most fields have setters, but faceUrl and createTime have getters
 * only, so they are set outside these methods.
 */
package com.galmetra.android.defaults.dis.domain;

import java.io.Serializable;

/**
 * A like or a comment on a circle post. A reply names the colleague it answers (replyNickName);
 * commentIsMy is set only on the signed-in user's own comments.
 */
public class ColleagueComment implements Serializable {

    private String commentId;
    private String messageId;
    private String content;
    /**
     * For a reply, CirclePresenter.addComment sends this value as the replyUserId of the new
     * comment.
     */
    private String createBy;
    /**
     * WorkmateCircleItem.getCurUserFavortId compares this field with exact equals to find the
     * signed-in user's like and returns its commentId.
     */
    private String nickName;
    private String faceUrl;
    private String replyUserId;
    private String replyNickName;
    /**
     * Boxed Boolean that is null when not sent; test it with Boolean.TRUE.equals, because unboxing
     * a null throws a NullPointerException.
     */
    private Boolean commentIsMy;
    private Long createTime;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getReplyNickName() {
        return replyNickName;
    }

    public void setReplyNickName(String replyNickName) {
        this.replyNickName = replyNickName;
    }

    public Boolean getCommentIsMy() {
        return commentIsMy;
    }

    public void setCommentIsMy(Boolean commentIsMy) {
        this.commentIsMy = commentIsMy;
    }

    public Long getCreateTime() {
        return createTime;
    }
}

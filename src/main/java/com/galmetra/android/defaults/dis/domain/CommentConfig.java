package com.galmetra.android.defaults.dis.domain;

/**
 * What the comment box is opened for: a public comment on a post, or a reply to one of its
 * comments (replyUser).
 */
public class CommentConfig {

    public enum Type {
        PUBLIC, REPLY
    }

    public String messageId;
    /**
     * These are positions in the circle list and in the post's comment list; both are 0 when not
     * set.
     */
    public int circlePosition;
    public int commentPosition;
    public Type commentType;
    public ColleagueComment replyUser;

    @Override
    public String toString() {
        // replyUser may be null, so its nick name is printed only when it is present.
        return "messageId = " + messageId + "; circlePosition = " + circlePosition + "; commentPosition = "
                + commentPosition + "; commentType = " + commentType + "; replyUser = "
                + (replyUser == null ? "null" : replyUser.getNickName());
    }
}

/*
 * Plain serializable bean for a topic, with a getter and a setter for its id, title and post
 * count.
 */
package com.galmetra.android.defaults.dis.domain;

import java.io.Serializable;

/**
 * A colleague-circle topic: the text between two "#" marks in a post.
 */
public class Topic implements Serializable {

    private String topicId;
    private String title;
    /**
     * Boxed Integer, so an absent count is null, and unboxing it then throws a
     * NullPointerException.
     */
    private Integer messageCount;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(Integer messageCount) {
        this.messageCount = messageCount;
    }
}

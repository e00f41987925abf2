/*
 * Holds one daily headline item read-only: the fields have getters, but nothing in the class
 * assigns them.
 */
package com.galmetra.android.defaults.headline.domain;

import java.io.Serializable;

/**
 * 每日头条：一条资讯的编号、标题和所属频道
 */
public class DailyHeadline implements Serializable {

    private String contentId;
    private String title;
    private String channelName;

    public String getContentId() {
        return contentId;
    }

    public String getTitle() {
        return title;
    }

    public String getChannelName() {
        return channelName;
    }
}

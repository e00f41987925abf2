/*
 * Serializable holder for one photo-wall post: text, creator and a creation time kept as a long.
 * It has setters only, so its values are filled in by the code that builds a post.
 */
package com.galmetra.android.defaults.tam.domain;

import java.io.Serializable;

/**
 * 照片墙/同事圈的一条发布内容
 */
public class PhotoWall implements Serializable {

    private String content;
    private long createTime;
    private String createBy;

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }
}

/*
 * A serializable, read-only comment or reply record; the fields have no setters, so they are
 * filled only from data.
 */
package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;

/**
 * A comment on a course or a reply to one.
 */
public class ElsCourseCommentReply implements Serializable {

    private String id;
    private String idPath;
    private String userName;
    private String content;
    /**
     * A boxed Long, so it may be null when no time is given.
     */
    private Long createTime;
    /**
     * Primitive, so it is false when absent; its getter uses get rather than is.
     */
    private boolean canDelete;

    public String getId() {
        return id;
    }

    public String getIdPath() {
        return idPath;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public boolean getCanDelete() {
        return canDelete;
    }
}

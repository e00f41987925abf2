package com.galmetra.android.defaults.dis.domain;

import java.io.Serializable;

/**
 * The discover tab's colleague-circle summary: the number of unread circle news and the face of
 * the colleague who posted last ("NO_FACE_URL" when that colleague has no avatar).
 */
public class WorkmateCircle implements Serializable {

    /**
     * The count is a string, so parse it before any numeric test.
     */
    private String count;
    private String face;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }
}

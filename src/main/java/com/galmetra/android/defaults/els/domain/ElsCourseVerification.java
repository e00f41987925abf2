package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;

/**
 * The server's answer whether the user may open a course, with the protocol the course is opened with.
 */
public class ElsCourseVerification implements Serializable {

    /**
     * Boxed, so it can be null; check it before unboxing.
     */
    private Boolean hasAuth;
    private String resourceProtocol;

    public Boolean getHasAuth() {
        return hasAuth;
    }

    public String getResourceProtocol() {
        return resourceProtocol;
    }
}

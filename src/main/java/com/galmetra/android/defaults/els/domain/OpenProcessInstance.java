package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;

/**
 * An approval process instance of an application (a course apply).
 */
public class OpenProcessInstance implements Serializable {

    private String id;
    /**
     * Kept as the raw string the server sends.
     */
    private String status;
}

/*
 * Serializable name and URL of one exam attachment, passed to the attachment screen inside an
 * intent extra.
 */
package com.galmetra.android.defaults.exam.domain;

import java.io.Serializable;

/**
 * 考试附件：文件名（带后缀）与地址
 */
public class Attachment implements Serializable {

    private String aliasName;
    private String url;

    public String getAliasName() {
        return aliasName;
    }

    public String getUrl() {
        return url;
    }
}

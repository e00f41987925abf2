/*
 * Holder for one knowledge item's download details as returned by KmService. It has getters only.
 * canDownload is a primitive, so it reads false rather than null when unset.
 */
package com.galmetra.android.defaults.km.domain;

import java.io.Serializable;

/**
 * 知识的下载信息：名称、文件类型、下载地址、当前用户是否可下载
 */
public class KmDownloadInfo implements Serializable {

    private String knowledgeName;
    private String fileType;
    private String downloadUrl;
    private boolean canDownload;

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public String getFileType() {
        return fileType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isCanDownload() {
        return canDownload;
    }
}

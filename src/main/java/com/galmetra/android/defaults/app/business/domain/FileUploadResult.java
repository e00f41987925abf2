package com.galmetra.android.defaults.app.business.domain;

import java.io.Serializable;

/**
 * One uploaded file: the id the file store gave it and its position in the upload batch.
 */
public class FileUploadResult implements Serializable {

    private String storedFileId;
    /**
     * 0 unless set. Match ids to files by this value, not by list position.
     */
    private int order;

    public String getStoredFileId() {
        return storedFileId;
    }

    public void setStoredFileId(String storedFileId) {
        this.storedFileId = storedFileId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}

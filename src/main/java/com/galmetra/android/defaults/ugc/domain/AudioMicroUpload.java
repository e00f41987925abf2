package com.galmetra.android.defaults.ugc.domain;

import java.io.Serializable;

/**
 * One page of an audio micro-course as saveMicroCourse takes it: its order and the stored file
 * ids of its picture and its audio.
 */
public class AudioMicroUpload implements Serializable {

    /**
     * Page position; the make screen numbers pages from 0 in display order.
     */
    private int orderNum;
    /**
     * Ids of already stored files, not local paths.
     */
    private String imageStoreFileId;
    private String audioStoreFileId;

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getImageStoreFileId() {
        return imageStoreFileId;
    }

    public void setImageStoreFileId(String imageStoreFileId) {
        this.imageStoreFileId = imageStoreFileId;
    }

    public String getAudioStoreFileId() {
        return audioStoreFileId;
    }

    public void setAudioStoreFileId(String audioStoreFileId) {
        this.audioStoreFileId = audioStoreFileId;
    }
}

/*
 * A plain serializable bean for one course page. UgcAudioMicroMakeActivity fills makeId,
 * picturePath, audioPath, audioDuration and orderNum while a course is made. It then sends the
 * list as JSON to the publish screen; MicroCourse holds a list of these beans.
 */
package com.galmetra.android.defaults.ugc.domain;

import java.io.Serializable;

/**
 * One page of an audio micro-course: a picture and the audio recorded for it. While the course is
 * made the local paths are set; a published course carries the stored files' urls.
 */
public class AudioMicroRel implements Serializable {

    /**
     * A random UUID per page. The make screen also uses it to name the page's audio file, so two
     * pages never share one file.
     */
    private String makeId;
    private String resourceId;
    /**
     * A 0-based position, set from the list index just before publishing.
     */
    private int orderNum;
    private String picturePath;
    /**
     * Null means no recording yet. The make screen sets it when recording starts and clears it on
     * retake or on a failed stop.
     */
    private String audioPath;
    /**
     * Milliseconds between starting and stopping the recording, or 0 when there is none.
     */
    private long audioDuration;
    private String pictureUrl;
    private String audioUrl;

    public String getMakeId() {
        return makeId;
    }

    public void setMakeId(String makeId) {
        this.makeId = makeId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public long getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(long audioDuration) {
        this.audioDuration = audioDuration;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
}

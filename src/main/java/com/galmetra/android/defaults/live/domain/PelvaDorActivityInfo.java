/*
 * Serializable model of a live activity, used by the list adapter and by CreateLiveActivity. Only
 * name, description, address and start time have setters, and CreateLiveActivity uses them to
 * build a new activity. id, status, host and the push, play and replay URLs have getters only and
 * are read from server responses.
 */
package com.galmetra.android.defaults.live.domain;

import java.io.Serializable;

/**
 * A live activity (one broadcast): what it is, who hosts it, when it runs, and where it is pushed
 * to, played from and replayed from. status is LIVE (broadcasting now), WILL (not started) or
 * FINISH (ended).
 */
public class PelvaDorActivityInfo implements Serializable {

    /**
     * Status values that LiveActivityListAdapter.statusText compares against and that the three
     * tab adapters pass as their filter.
     */
    public static final String STATUS_LIVE = "LIVE";
    public static final String STATUS_WILL = "WILL";
    public static final String STATUS_FINISH = "FINISH";

    private String id;
    private String activityName;
    private String activityDesc;
    private String coverUrl;
    private String hostId;
    private String hostName;
    private String address;
    private String status;
    /**
     * Epoch milliseconds: CreateLiveActivity sets it from System.currentTimeMillis, and formatTime
     * passes it to Date. It is boxed, so it may be null, which formatTime shows as an empty
     * string.
     */
    private Long startTime;
    private Long endTime;
    /**
     * Address the broadcaster publishes to; CreateLiveActivity passes it to startPublish.
     */
    private String pushUrl;
    private String playUrl;
    private String replayUrl;
    private Integer viewCount;
    private Boolean enableGain;

    public String getId() {
        return id;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getHostName() {
        return hostName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStatus() {
        return status;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getReplayUrl() {
        return replayUrl;
    }

    public Boolean getEnableGain() {
        return enableGain;
    }
}

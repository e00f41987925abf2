/*
 * Write-only record of one tracked event. It has setters but no getters, so its fields are only
 * read when the object is serialized as a whole. Boxed fields left unset stay null; a Gson-based
 * serializer would leave them out of the JSON.
 */
package com.galmetra.android.defaults.app.mapper;

import java.io.Serializable;

/**
 * One tracked user event, queued and sent by CkEventColectionUtil.
 */
public class EventCollection implements Serializable {

    private String id;
    private String appId;
    private String channel;
    private String corpCode;
    /**
     * A Long that the caller fills; nothing here sets a default, so it stays null unless set.
     */
    private Long createTime;
    private String deviceInfo;
    private String eventId;
    private String osVersion;
    /**
     * param1 to param3 carry event-specific text; what each means depends on eventId.
     */
    private String param1;
    private String param2;
    private String param3;
    /**
     * Optional numeric payloads that go with the event, null when the event has none.
     */
    private Float paramFloat;
    private Integer paramInt;
    /**
     * Links events from one app session together; it is set by the caller like every other field.
     */
    private String sessionId;
    private String terminal;
    private String userId;
    private String version;

    public void setId(String id) {
        this.id = id;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCorpCode(String corpCode) {
        this.corpCode = corpCode;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public void setParamFloat(Float paramFloat) {
        this.paramFloat = paramFloat;
    }

    public void setParamInt(Integer paramInt) {
        this.paramInt = paramInt;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

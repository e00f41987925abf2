/*
 * Serializable client description with eight string fields, each with a plain getter and setter
 * and no checks. In WelcomeModel.ssoLogin, AppClientInfoUtil.getAppClientInfo supplies the object,
 * and only accessLoginId is then set from SessionUtil before the object goes into the signed login
 * request.
 */
package com.galmetra.android.defaults.uc.domain;

import java.io.Serializable;

/**
 * The client's description sent with login and course checks (as one JSON query value).
 */
public class AppClientInfo implements Serializable {
    private String appId;
    private String deviceId;
    private String osVersion;
    private String deviceInfo;
    private String osFlag;
    private String terminal;
    private String clientVersion;
    private String accessLoginId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getOsFlag() {
        return osFlag;
    }

    public void setOsFlag(String osFlag) {
        this.osFlag = osFlag;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getAccessLoginId() {
        return accessLoginId;
    }

    public void setAccessLoginId(String accessLoginId) {
        this.accessLoginId = accessLoginId;
    }
}

/*
 * Serializable holder for the signed-in user's profile together with login data kept on the
 * device. Every string field may be null until it is set or deserialized.
 */
package com.galmetra.android.defaults.app.mapper;

import java.io.Serializable;

/**
 * The signed-in user, as UcService.getUserInfo returns it. The password is not sent by the server:
 * the app keeps it here DES-encrypted (key "tbc") for the remember-password and offline login paths.
 */
public class UserInfo implements Serializable {
    /**
     * The id the user is known by on the server; the login name is kept apart from it.
     */
    private String userId;
    private String corpCode;
    private String loginName;
    private String userName;
    private String nickName;
    private String faceUrl;
    /**
     * A url for a custom background image, or null when none is set.
     */
    private String customClgBgUrl;
    /**
     * Holds whatever string the app stores through setPassword. This class neither encrypts nor
     * decrypts it.
     */
    private String password;
    /**
     * Primitive: 0 until setLastLoginTime is called, so 0 reads as "never logged in".
     */
    private long lastLoginTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCorpCode() {
        return corpCode;
    }

    public void setCorpCode(String corpCode) {
        this.corpCode = corpCode;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getCustomClgBgUrl() {
        return customClgBgUrl;
    }

    public void setCustomClgBgUrl(String customClgBgUrl) {
        this.customClgBgUrl = customClgBgUrl;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Returns 0 when no login time was stored.
     */
    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
}

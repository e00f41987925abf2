package com.galmetra.android.defaults.uc.domain;

import java.io.Serializable;

/**
 * Answer of UcService.login: the session id and the signing key later calls carry, the login mode
 * ("speeding" when the account is taken elsewhere) and, on the WeChat path, the bind status.
 */
public class LoginResult implements Serializable {
    /**
     * ssoLogin stores sessionId and secretKey in MainApplication before it requests getUserInfo.
     */
    private String sessionId;
    private String secretKey;
    /**
     * ssoLogin returns this value as its result. "speeding" means the account is logged in
     * elsewhere.
     */
    private String mode;
    private String wxBindStatus;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getWxBindStatus() {
        return wxBindStatus;
    }

    public void setWxBindStatus(String wxBindStatus) {
        this.wxBindStatus = wxBindStatus;
    }
}

package com.galmetra.android.defaults.uc.domain;

import java.io.Serializable;

/**
 * Answer of UcService.thirdPartyWxLoginV2: the session id of the bound account, or NOT_RELATED when
 * the WeChat account is bound to none.
 */
public class WeiXinLoginResult implements Serializable {
    /**
     * Holds either a session id or the NOT_RELATED marker. Compare against NOT_RELATED before
     * treating it as a session.
     */
    private String statusOrSessionId;
    private String secretKey;

    public String getStatusOrSessionId() {
        return statusOrSessionId;
    }

    public void setStatusOrSessionId(String statusOrSessionId) {
        this.statusOrSessionId = statusOrSessionId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}

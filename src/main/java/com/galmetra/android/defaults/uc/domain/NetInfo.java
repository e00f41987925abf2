package com.galmetra.android.defaults.uc.domain;

import java.io.Serializable;

/**
 * Answer of UcService.checkCustomCorp: the host serving the corp and the app key pair it uses.
 */
public class NetInfo implements Serializable {
    /**
     * Host found for a corp code. The appKey and appSecret arrive with it in the same answer.
     */
    private String domainName;
    private String appKey;
    private String appSecret;

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }
}

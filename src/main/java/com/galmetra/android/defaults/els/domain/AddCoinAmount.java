package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;

/**
 * A coin log entry sent to the coin service when the user earns coins (e.g. for completing a course).
 */
public class AddCoinAmount implements Serializable {

    /**
     * Only setters: the caller fills an instance and sends it to the coin service.
     */
    private String accountId;
    private String appCode;
    private String referld;
    private String ruleType;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    /**
     * The name stays as it is, since it is the field's name as the class defines it.
     */
    public void setReferld(String referld) {
        this.referld = referld;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }
}

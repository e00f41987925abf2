package com.galmetra.android.defaults.app.business.domain;

import java.io.Serializable;

/**
 * An error as the screens show it: a code, the message (cause), the captcha key a login failure
 * may carry, and data a presenter attaches.
 */
public class AppErrorInfo implements Serializable {

    private String errorCode;
    private String cause;
    private String verifyCode;
    private String data;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

package com.galmetra.android.defaults.app.core.net.domain;

/**
 * A business failure: a reply whose code is not success, or a failure the app raises itself
 * (e.g. "NOT_RELATED" when a WeChat account is bound to no user).
 */
public class AppOpenException extends RuntimeException {

    /**
     * Server codes arrive as decimal text from RxJavaUtil; app-raised codes are names such as
     * "NOT_RELATED".
     */
    private final String errorCode;
    private final String verifyCode;

    public AppOpenException(String errorCode, String message) {
        this(errorCode, message, null);
    }

    /**
     * verifyCode is null except for a login failure that needs a captcha.
     */
    public AppOpenException(String errorCode, String message, String verifyCode) {
        super(message);
        this.errorCode = errorCode;
        this.verifyCode = verifyCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getVerifyCode() {
        return verifyCode;
    }
}

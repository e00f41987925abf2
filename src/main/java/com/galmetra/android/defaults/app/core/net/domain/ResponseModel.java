package com.galmetra.android.defaults.app.core.net.domain;

import java.io.Serializable;

/**
 * Envelope of every reply of the old API: {"code":1001,"msg":"...","result":...}. A failed login
 * that needs a captcha also carries "verifyCode" (the encrypted captcha key).
 */
public class ResponseModel<T> implements Serializable {

    /** The code of a successful reply. */
    public static final int SUCCESS = 1001;

    /**
     * 0 when the reply has no code, so isSuccess is then false.
     */
    private int code;
    private String msg;
    /**
     * May be null even on a successful reply.
     */
    private T result;
    private String verifyCode;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }
}

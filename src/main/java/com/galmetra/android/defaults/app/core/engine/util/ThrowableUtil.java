/*
 * Maps a throwable to a new AppErrorInfo by checking its type in order and filling code and cause;
 * data is left null.
 */
package com.galmetra.android.defaults.app.core.engine.util;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.net.domain.AppOpenException;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Turns a failure of a request chain into the AppErrorInfo the screens show.
 */
public class ThrowableUtil {

    public static AppErrorInfo throwableToAppErrorInfo(Throwable throwable) {
        AppErrorInfo info = new AppErrorInfo();
        // A business failure keeps the server's code, message and captcha key; this is the only
        // branch that sets verifyCode.
        if (throwable instanceof AppOpenException) {
            AppOpenException e = (AppOpenException) throwable;
            info.setErrorCode(e.getErrorCode());
            info.setCause(e.getMessage());
            info.setVerifyCode(e.getVerifyCode());
        } else if (throwable instanceof HttpException) {
            // The HTTP status becomes the code, so a 404 reply gives "404", with a fixed retry
            // message.
            info.setErrorCode(String.valueOf(((HttpException) throwable).code()));
            info.setCause("请求失败，请稍后重试");
        } else if (throwable instanceof IOException) {
            info.setErrorCode("NETWORK_ERROR");
            info.setCause("网络连接异常");
        } else if (throwable instanceof JsonParseException) {
            info.setErrorCode("PARSE_ERROR");
            info.setCause("数据解析异常");
        } else {
            info.setErrorCode("UNKNOWN_ERROR");
            // A null throwable also lands here and gets the fixed fallback message instead of
            // failing.
            info.setCause(throwable == null || throwable.getMessage() == null ? "未知错误" : throwable.getMessage());
        }
        return info;
    }
}

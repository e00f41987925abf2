/*
 * Passes one exception at a time to the shared ExceptionHandle singleton, then checks the message
 * it returns and the error code it keeps. getErrorCode is read after handleMessage, so each code
 * assertion depends on the call just before it.
 */
package com.galmetra.lib.base.net.exception;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.google.gson.JsonParseException;
import java.net.SocketTimeoutException;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import retrofit2.HttpException;
import retrofit2.Response;

/** How request failures become the message and code the screens show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExceptionHandleTest {

    private static final ExceptionHandle HANDLE = ExceptionHandle.INSTANCE;

    @Test
    public void networkFailuresAreCodeMinus3() {
        assertEquals("网络连接异常", HANDLE.handleMessage(new SocketTimeoutException("slow")));
        assertEquals(-3, HANDLE.getErrorCode());
    }

    @Test
    public void parseFailuresAreCodeMinus2() {
        assertEquals("数据解析异常", HANDLE.handleMessage(new JsonParseException("bad")));
        assertEquals(-2, HANDLE.getErrorCode());
    }

    @Test
    public void apiErrorsShowTheServerMessage() {
        // The server's code 2001 is not the one reported: getErrorCode gives -4, and the message
        // is the exception's own text.
        assertEquals("考试已结束", HANDLE.handleMessage(new ApiException(2001, "考试已结束")));
        assertEquals(-4, HANDLE.getErrorCode());
    }

    @Test
    public void forbiddenHttpGivesAnEmptyMessage() {
        // HttpException needs a Retrofit Response, so a 403 error response with a plain-text body
        // is built for it.
        Response<Object> forbidden = Response.error(403, ResponseBody.create(MediaType.parse("text/plain"), "no"));
        assertEquals("", HANDLE.handleMessage(new HttpException(forbidden)));
        assertEquals(-1, HANDLE.getErrorCode());
    }
}

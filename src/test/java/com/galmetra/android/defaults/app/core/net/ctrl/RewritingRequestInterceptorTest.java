/*
 * Builds an OkHttp client with two interceptors. RewritingRequestInterceptor runs first. A
 * capturing interceptor runs second: it records the rewritten request and answers 200 with "{}",
 * so no network is used. The test then recomputes the signature with HmacSHA1 and compares it with
 * the headers.
 */
package com.galmetra.android.defaults.app.core.net.ctrl;

import static org.junit.Assert.assertEquals;

import com.galmetra.android.defaults.MainApplication;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The old stack signs each call with the session and secret key the login left in MainApplication. */
@RunWith(RobolectricTestRunner.class)
public class RewritingRequestInterceptorTest {

    @Test
    public void signsModuleMethodAndTimeWithTheLoginSecretKey() throws Exception {
        // The interceptor reads these static values, so they are set before the client is used.
        MainApplication.setSessionId("sid-42");
        MainApplication.setSecretKey("old-stack-key");
        final AtomicReference<Request> sent = new AtomicReference<>();
        // Order matters: the capture runs after the rewriting interceptor, so it sees the added
        // headers.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RewritingRequestInterceptor())
                .addInterceptor(chain -> {
                    sent.set(chain.request());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK")
                            .body(ResponseBody.create(MediaType.get("application/json"), "{}")).build();
                })
                .build();

        // From the path /mobile/course/getCourseById.do the signed string takes module "course"
        // and method "getCourseById.do". The courseId query is not part of it.
        client.newCall(new Request.Builder()
                .url("http://127.0.0.1:8080/mobile/course/getCourseById.do?courseId=c1").build()).execute().close();

        Request request = sent.get();
        // The interceptor picks the time, so the test reuses the value from the header.
        String time = request.header("-TIME");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("old-stack-key".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        // Example: "module=course&method=getCourseById.do&time=" plus the time, signed with
        // HMAC-SHA1 under the login key and encoded in standard Base64.
        String expected = Base64.getEncoder().encodeToString(
                mac.doFinal(("module=course&method=getCourseById.do&time=" + time).getBytes(StandardCharsets.UTF_8)));
        assertEquals(expected, request.header("-SIGN"));
        // The dash- and underscore-named headers must carry identical signature and session
        // values.
        assertEquals(expected, request.header("_SIGN"));
        assertEquals("sid-42", request.header("-SID"));
        assertEquals("sid-42", request.header("_SID"));
        assertEquals("release", request.header("channel"));
    }
}

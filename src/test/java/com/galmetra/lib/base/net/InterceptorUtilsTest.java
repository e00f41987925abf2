/*
 * Checks the headers InterceptorUtils adds to an OkHttp request by working out the expected
 * signature separately with HmacSHA1 and Base64. Each test writes the key, session and language
 * into the preferences the interceptor reads, then passes a built request straight to intercept,
 * so no network call is made. The signed text uses the -TIME value that the interceptor set
 * itself, so the test never has to control the clock.
 */
package com.galmetra.lib.base.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.galmetra.lib.base.utils.TbcSPUtils;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import okhttp3.Request;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The request signing that every call of the new network stack carries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterceptorUtilsTest {

    /**
     * Base64 of HMAC-SHA1 over the UTF-8 bytes of text, keyed with the UTF-8 bytes of key.
     */
    private static String hmac(String text, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static Request signed(String url) {
        return InterceptorUtils.INSTANCE.intercept(new Request.Builder().url(url).build());
    }

    @Test
    public void signsModuleMethodAndTimeWithTheStoredKey() throws Exception {
        TbcSPUtils.INSTANCE.getSP().put("SECRETKEY", "s3cret");
        TbcSPUtils.INSTANCE.getSP().put("SESSIONID", "sid-1");
        TbcSPUtils.INSTANCE.getSP().put("languageCookie", "en_US");
        Request request = signed("http://127.0.0.1:8080/biz-oim/course/listCourse.do?x=1");

        // The time is read back from the signed request, so the expected text uses exactly the
        // value that was signed.
        String time = request.header("-TIME");
        // For /biz-oim/course/listCourse.do?x=1 the module is course and the method is
        // listCourse.do, so the first segment and the query are left out of the signed text.
        String expected = hmac("module=course&method=listCourse.do&time=" + time, "s3cret");
        assertEquals(expected, request.header("-SIGN"));
        // The dash and underscore spellings must both carry the same signature and time.
        assertEquals(expected, request.header("_SIGN"));
        assertEquals(time, request.header("_TIME"));
        assertEquals("sid-1", request.header("-SID"));
        assertEquals("en_US", request.header("-local"));
    }

    @Test
    public void shortPathsSignEmptyModuleAndMethod() throws Exception {
        TbcSPUtils.INSTANCE.getSP().put("SECRETKEY", "k");
        // /login.do has a single segment, so module and method are both signed as empty strings.
        Request request = signed("http://127.0.0.1:8080/login.do");
        assertEquals(hmac("module=&method=&time=" + request.header("-TIME"), "k"), request.header("-SIGN"));
    }

    @Test
    public void noKeyGivesAnEmptySignature() {
        // Once SECRETKEY is removed, the -SIGN header is still present but empty.
        TbcSPUtils.INSTANCE.getSP().remove("SECRETKEY");
        assertEquals("", signed("http://127.0.0.1:8080/a/b.do").header("-SIGN"));
    }
}

/*
 * Checks the two URL builders of WebUrlUtils against global state set in each test. The corp code
 * comes from GlobalData's user info, and the session and language come from TbcSPUtils
 * preferences. The second test changes UrlConstant's process-wide base URL and restores it in
 * finally, so later tests still see the earlier host.
 */
package com.galmetra.lib.base.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.blankj.utilcode.util.AppUtils;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.api.UrlConstant;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The links the web screens open: session and language travel as query parameters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebUrlUtilsTest {

    @Test
    public void appendsCorpSessionLanguageAndVersion() {
        GlobalData.getInstance().setUserInfo("{\"corpCode\":\"acme\",\"userId\":\"u1\"}");
        TbcSPUtils.INSTANCE.getSP().put("SESSIONID", "sid-9");
        TbcSPUtils.INSTANCE.getSP().put("languageCookie", "en_US");

        // Parameters follow in a fixed order starting with app_id, and the version name comes from
        // the running app, so the expected string gets it the same way.
        assertEquals("http://localhost/page?app_id=APP_ID_PLACEHOLDER&corp_code=acme&eln_session_id=sid-9"
                        + "&local_=en_US&cloud_version=" + AppUtils.getAppVersionName() + "&mobileType=Android",
                WebUrlUtils.INSTANCE.appendURLParam("http://localhost/page"));
    }

    @Test
    public void courseLinkUsesTheHostSetAtRunTime() {
        String before = UrlConstant.INSTANCE.getBASE_URL();
        try {
            UrlConstant.INSTANCE.setBASE_URL("http://localhost:8080");
            // Course id, corp code and source become path segments after the hash route, with no
            // query.
            assertEquals("http://localhost:8080/courseCenter/#/course/detail/ONLINEVIDEOCOURSE/c1/corpA/src1",
                    WebUrlUtils.INSTANCE.getOnlineVideoCourseURL("c1", "corpA", "src1"));
        } finally {
            UrlConstant.INSTANCE.setBASE_URL(before);
        }
    }
}

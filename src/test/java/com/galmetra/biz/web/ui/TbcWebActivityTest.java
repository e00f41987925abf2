/*
 * Drives the biz_web CC component from a plain caller activity, then builds the page it started
 * from the captured intent, so one run checks routing, the URL that is loaded and the result on
 * back. The base class signs in against the local server before each test, which is why the loaded
 * URL can carry the session id MainApplication holds. The intent has to be read from the caller's
 * shadow first, because the page exists only once Robolectric builds it from that intent.
 */
package com.galmetra.biz.web.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.billy.cc.core.component.CC;
import com.galmetra.biz.web.R;
import com.galmetra.lib.base.constant.WebBizConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import com.galmetra.testsupport.SignedInTest;

/** The online video course page opened through CC biz_web, its URL, and its result on back. */
@RunWith(RobolectricTestRunner.class)
public class TbcWebActivityTest extends SignedInTest {

    @Test
    public void videoCourseLoadsWithSessionParamsAndAnswers511OnBack() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle data = new Bundle();
        data.putInt("web_intent_data_type", WebBizConstant.WebJSBridgeType.ONLINE_VIDEO_COURSE.getValue());
        data.putString("web_intent_data_title", "视频课");
        data.putString("web_intent_data_url", server + "/courseCenter/course.html");
        // The bundle travels as one param under web_intent_data, and the call must report success
        // before any started activity is looked for.
        assertTrue(CC.obtainBuilder("biz_web").setActionName("web_intent_to_tbc_web_activity")
                .setContext(caller).addParam("web_intent_data", data).build().call().isSuccess());

        // The page is started for a result, so its request code is compared with the page's own
        // video course constant.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(TbcWebActivity.ONLINE_VIDEO_COURSE_RESULT_CODE, started.requestCode);
        Intent intent = started.intent;
        TbcWebActivity page = Robolectric.buildActivity(TbcWebActivity.class, intent).setup().get();

        com.tencent.smtt.sdk.WebView x5 = page.findViewById(R.id.bridgeWebView);
        // The X5 view wraps a platform WebView, whose shadow keeps the last URL passed to loadUrl.
        String loaded = shadowOf((WebView) x5.getView()).getLastLoadedUrl();
        // app_id comes right after the given path, so the session parameters are appended to the
        // URL as it was passed in.
        assertTrue(loaded, loaded.startsWith(server + "/courseCenter/course.html?app_id="));
        assertTrue(loaded, loaded.contains("&corp_code=lbox&eln_session_id=" + com.galmetra.android.defaults.MainApplication.getSessionId()));

        // On this page type, back sets result 511 and finishes the page.
        page.onBackPressed();
        assertEquals(511, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }
}

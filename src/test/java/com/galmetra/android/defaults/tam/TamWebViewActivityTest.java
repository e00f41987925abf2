/*
 * Opens the two activity web pages the way their callers do and reads the url their X5WebView
 * loaded. The task-tab page is reached through a CC call, and the chat-tool page by tapping the
 * "签到" tool in a manager's running chat. Both tests check the query built from app parameters and
 * the "mobile_android" bridge, and the second test also checks that the return button closes the
 * page.
 */
package com.galmetra.android.defaults.tam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.billy.cc.core.component.CC;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.x5.TbcJavascriptInterface;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.tam.ui.TamChatActivity;
import com.galmetra.android.defaults.tam.ui.TamMainFragment;
import com.galmetra.android.defaults.tam.ui.TamWebViewNewActivity;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.mc.util.AppInfoUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.galmetra.testsupport.SignedInTest;

/**
 * The activity pages. The task tab's activity list opens in TamWebViewActivity, which adds
 * the app's parameters after the page's "?"; a chat tool's page opens in TamWebViewNewActivity,
 * which adds the session as well. Both give the page the "mobile_android" bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class TamWebViewActivityTest extends SignedInTest {

    /**
     * A plain activity serves only as the caller's context; the started intents are read from its
     * shadow.
     */
    private Activity screen;

    @Before
    public void signIn() {
        // Despite the method name, this only builds the calling activity.
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void activityListFromTheTaskTabLoadsWithTheAppParameters() {
        // The call is named by component and action; the intent it starts is then used to build
        // TamMainFragment, which Robolectric builds as an activity.
        CC.obtainBuilder("biz_task_provide").setActionName("task_click_activity_provide").setContext(screen).build().call();
        Intent open = shadowOf(screen).getNextStartedActivity();
        TamMainFragment page = Robolectric.buildActivity(TamMainFragment.class, open).setup().get();

        // Within the content view's first child, the second child is the X5WebView; getView
        // returns the WebView it wraps, which is what the shadow records loads on.
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        WebView web = (WebView) ((X5WebView) root.getChildAt(1)).getView();
        String url = shadowOf(web).getLastLoadedUrl();
        // The parameters come straight after "?" starting with "&", with no session id, and a
        // doubled "&" comes before local_; the route follows the "#".
        assertTrue(url, url.contains("/wx/html/front/index.do?&mobileType=android&corp_code=lbox&cloud_version="
                + AppInfoUtil.getVersionName() + "&&local_=zh_CN#/tmsActivity"));
        assertTrue(shadowOf(web).getJavascriptInterface("mobile_android") instanceof TbcJavascriptInterface);
    }

    @Test
    public void chatToolPageLoadsWithTheSessionAndBackCloses() {
        // A manager flag and IN_PROGRESS state make "签到" one of the offered tools, as
        // TamChatActivityTest shows.
        TamUtil.navigateToChatActivity(screen, "act-1", "安全月活动", "IN_PROGRESS", "", "", true);
        TamChatActivity chat = Robolectric.buildActivity(TamChatActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        LinearLayout tools = chat.findViewById(R.id.tam_chat_plugins);
        // The loop does not stop at the first match, so it clicks every tool titled "签到".
        for (int i = 0; i < tools.getChildCount(); i++) {
            if ("签到".contentEquals(((TextView) tools.getChildAt(i)).getText())) {
                tools.getChildAt(i).performClick();
            }
        }
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(TamWebViewNewActivity.class.getName(), open.getComponent().getClassName());
        TamWebViewNewActivity page = Robolectric.buildActivity(TamWebViewNewActivity.class, open).setup().get();

        WebView web = (WebView) ((X5WebView) page.findViewById(R.id.tam_new_web)).getView();
        String url = shadowOf(web).getLastLoadedUrl();
        // Unlike the task-tab page, this query starts with the session id taken from
        // MainApplication.
        assertTrue(url, url.contains("/wx/html/front/index.do?eln_session_id=" + MainApplication.getSessionId()
                + "&mobileType=android&corp_code=lbox&"));
        // The tool's route and the activity id come after the "#".
        assertTrue(url, url.endsWith("#/tmsActivity/sign?activityId=act-1"));
        assertTrue(shadowOf(web).getJavascriptInterface("mobile_android") instanceof TbcJavascriptInterface);

        // The return button finishes the page instead of navigating back in the web history.
        page.findViewById(R.id.return_btn).performClick();
        assertTrue(page.isFinishing());
    }
}

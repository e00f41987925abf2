/*
 * Covers WeChat login from the login screen and binding WeChat to an account, against a test
 * backend that each test starts signed out. UMShareAPI.testProfile is a static that decides
 * whether an authorization result exists. Left null, WeChat login fails with the code's own
 * message. Set, it supplies an openid and unionid that the backend finds unbound, which opens the
 * binding screen. The binding test then asks UcService directly whether the unionid is now
 * related.
 */
package com.galmetra.android.defaults.uc.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.wxapi.domain.WxLoginUserInfo;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import com.galmetra.testsupport.SignedIn;

/**
 * WeChat login (the WeChat stand-in is not installed, so the code's own message shows; with a
 * test profile, an unbound WeChat opens the binding screen) and binding a WeChat account:
 * signing in on the binding screen binds it, and WeChat login then finds the account.
 */
@RunWith(RobolectricTestRunner.class)
public class UcBindingWeiXinActivityTest {

    private SignedIn backend;

    @Before
    public void setUp() {
        backend = SignedIn.startSignedOut();
    }

    @After
    public void tearDown() {
        // testProfile is static and outlives the test, so it is cleared before the next test runs.
        UMShareAPI.testProfile = null;
        backend.stop();
    }

    @Test
    public void weChatLoginWithoutWeChatSaysSo() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_weixin_img).performClick();
        // No field changes on failure, so the test lets queued work run instead of waiting on a
        // condition.
        SignedIn.settle(300);

        // Read through toastText, because this message is shown with ToastUtils.
        assertEquals("授权失败", toastText());
    }

    @Test
    public void weChatLoginOfAnUnboundWeChatOpensTheBindingScreen() {
        // The profile supplies the openid and unionid that the login screen sends to the backend;
        // neither is bound to an account.
        UMShareAPI.testProfile = new HashMap<>();
        UMShareAPI.testProfile.put("openid", "open-9");
        UMShareAPI.testProfile.put("unionid", "union-9");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_weixin_img).performClick();
        SignedIn.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 10);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(UcBindingWeiXinActivity.class.getName(), next.getComponent().getClassName());
        // The binding screen gets the WeChat identity as a Serializable extra carrying the union
        // id from the profile.
        assertEquals("union-9", ((WxLoginUserInfo) next.getSerializableExtra("wxLoginUserInfo")).getUnionid());
    }

    @Test
    public void signingInOnTheBindingScreenBindsWeChat() {
        // The extras carry the WeChat identity and the account, so only the password is typed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UcBindingWeiXinActivity.class)
                .putExtra("wxLoginUserInfo", new WxLoginUserInfo("open-9", "union-9", "Nick", ""))
                .putExtra("CORPCODE", "lbox").putExtra("LOGIN_NAME", "wangwu");
        Activity screen = Robolectric.buildActivity(UcBindingWeiXinActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.uc_binding_weixin_password_edittext)).setText("Wangwu#2024");
        screen.findViewById(R.id.uc_binding_weixin_btn).performClick();
        SignedIn.waitUntil(screen::isFinishing, 10);
        assertEquals(IndexActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Lets work still queued after the screen finished run before the service is queried.
        SignedIn.settle(500);

        // The same openid and unionid are sent straight to the service; toBlocking().first() waits
        // for the answer.
        String status = ServiceManager.getService(UcService.class).thirdPartyWxLoginV2("open-9", "union-9", "Nick", "")
                .toBlocking().first().getResult().getStatusOrSessionId();
        // NOT_RELATED would mean no account is bound to this WeChat; any other status shows that
        // the binding took effect.
        assertEquals(false, "NOT_RELATED".equals(status));
    }

    /** AndroidUtilCode's ToastUtils shows its text in a view of its own. */
    private static String toastText() {
        // Returns null when no toast was shown at all.
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast with plain text is read the usual way first.
        if (ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        // Otherwise the text is read from the toast's own view: either the view itself is a
        // TextView, or it holds one with the standard message id.
        android.view.View view = toast.getView();
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText().toString();
        }
        android.widget.TextView text = view.findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }
}

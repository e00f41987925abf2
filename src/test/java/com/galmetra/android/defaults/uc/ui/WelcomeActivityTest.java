/*
 * Drives WelcomeActivity under Robolectric with corp code, login name and password extras, then
 * reads which activity it started next. Before each test, SignedIn starts a backend signed out,
 * and it is stopped after the test. The launch helper builds and sets up the screen, waits with a
 * limit of 10 for it to finish, and returns its next started intent. The WX test instead waits for
 * any started activity. One test first logs the same account in from another device through
 * UcService, so the later sign-in meets an account already in use.
 */
package com.galmetra.android.defaults.uc.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.index.ui.LoginOverrideActivity;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.constants.UcConstants;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.defaults.wxapi.domain.WxLoginUserInfo;
import com.galmetra.lib.base.utils.TbcAESUtil;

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
 * From the launcher screen: WelcomeActivity signs in with the intent's account and opens the
 * index, the ad screen, the login screen with the server's message, or the override screen; the
 * WeChat entry with an unbound account opens the bind screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private SignedIn backend;

    @Before
    public void setUp() {
        // Starting signed out makes WelcomeActivity sign in itself from the intent extras, which
        // is the path every test here checks.
        backend = SignedIn.startSignedOut();
    }

    @After
    public void tearDown() {
        // Paired with setUp, so each test gets and releases its own backend.
        backend.stop();
    }

    @Test
    public void theIntentsAccountOpensTheIndex() {
        assertEquals(IndexActivity.class.getName(), launch("lbox", "zhangsan", "Passw0rd!").getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordOpensLoginWithTheMessage() {
        assertEquals(LoginActivity.class.getName(), launch("lbox", "zhangsan", "nope").getComponent().getClassName());
        // The toast is compared character for character, so any change to the server's wording
        // fails this line.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStartPageAdComesFirst() {
        Intent next = launch("solo", "zhaoliu", "Zhaoliu#2024");
        assertEquals(AdActivity.class.getName(), next.getComponent().getClassName());
        // Only the path suffix is compared, so whatever precedes it in the URL is not checked.
        assertEquals(true, next.getStringExtra(UcConstants.AD_IMG_URL).endsWith("/static/ad/start-solo.png"));
    }

    @Test
    public void anAccountInUseElsewhereInASingleSessionCorpGoesToTheOverride() {
        // A different device id makes this login count as another client. The password is encoded
        // with TbcAESUtil before the call, and toBlocking().first() blocks until the login
        // answers, so the session exists before WelcomeActivity is launched.
        AppClientInfo otherPhone = new AppClientInfo();
        otherPhone.setDeviceId("other-phone");
        ServiceManager.getService(UcService.class)
                .login("zhaoliu", TbcAESUtil.INSTANCE.encode("Zhaoliu#2024"), "solo", "CloudStudy", "", otherPhone)
                .toBlocking().first();

        assertEquals(LoginOverrideActivity.class.getName(), launch("solo", "zhaoliu", "Zhaoliu#2024").getComponent().getClassName());
    }

    @Test
    public void theWeChatEntryWithAnUnboundUnionidOpensTheBindScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .putExtra(UcConstants.LOGIN_METHOD, UcConstants.WX_LOGIN).putExtra("corpCode", "lbox")
                .putExtra(UcConstants.WX_OPENID, "o-9").putExtra(UcConstants.WX_UNIONID, "wx-union-nobody");
        final Activity screen = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        // The wait uses peekNextStartedActivity rather than isFinishing. Peeking leaves the intent
        // queued, so getNextStartedActivity below can still take it.
        SignedIn.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, 10);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(UcBindingWeiXinActivity.class.getName(), next.getComponent().getClassName());
        // The unionid put in the extras must reach the bind screen inside the serialized
        // WxLoginUserInfo under "wxLoginUserInfo".
        assertEquals("wx-union-nobody", ((WxLoginUserInfo) next.getSerializableExtra("wxLoginUserInfo")).getUnionid());
    }

    private Intent launch(String corpCode, String loginName, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .putExtra("corpCode", corpCode).putExtra("loginName", loginName).putExtra("passWord", password);
        final Activity screen = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        // Every outcome tested through this helper finishes the screen. A route that started an
        // activity without finishing would make the wait fail rather than return an intent.
        SignedIn.waitUntil(screen::isFinishing, 10);
        return shadowOf(screen).getNextStartedActivity();
    }
}

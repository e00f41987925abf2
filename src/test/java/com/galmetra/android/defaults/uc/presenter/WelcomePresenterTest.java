/*
 * Runs WelcomePresenter against a test backend that each test starts signed out, with a fake
 * WelcomeView that turns every navigation callback into a route string. Examples are "next:" plus
 * the ad url, "login:" plus the error code, and "firstModify:corp/name/password". Each test calls
 * loadData or wxLogin, waits until a route is set, and asserts the route. It also asserts any
 * state the sign-in leaves behind, such as the user id in MainApplication or the cloud setting in
 * local storage.
 */
package com.galmetra.android.defaults.uc.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.uc.repository.HelpLocalDataSource;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.defaults.uc.view.WelcomeView;
import com.galmetra.android.defaults.wxapi.domain.WxLoginUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.galmetra.testsupport.SignedIn;

/**
 * Signing in at launch from the intent's account, and where WelcomePresenter sends the user:
 * the index (or the ad screen when the corp has a start page ad) after loading the cloud setting,
 * the login screen with the server's message (20002 for a WeChat bound to several accounts), the
 * first password change, the override screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomePresenterTest {

    private SignedIn backend;
    /**
     * JUnit builds a new test object for every test method, so each test starts with an empty
     * Screen.
     */
    private final Screen screen = new Screen();

    @Before
    public void setUp() {
        backend = SignedIn.startSignedOut();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void signsInAndGoesOnWithTheCloudSettingSaved() {
        // With an empty ad url from the server the route is just "next:".
        new WelcomePresenter(screen).loadData("lbox", "zhangsan", "Passw0rd!", "", true);
        SignedIn.waitUntil(() -> screen.route != null, 10);

        assertEquals("next:", screen.route);
        // A successful sign-in leaves the signed-in user's id in MainApplication.
        assertEquals("u-1001", MainApplication.getUserId_2());
        CloudSetting setting = WelcomeLocalDataSource.getCloudSetting();
        // The cloud setting is saved locally before the route is set; the backend's setting for
        // this corp has three popularize entries.
        assertEquals(3, setting.getPopularizeList().size());
    }

    @Test
    public void aCorpWithAStartPageAdGoesToTheAdScreen() {
        new WelcomePresenter(screen).loadData("solo", "zhaoliu", "Zhaoliu#2024", "", false);
        SignedIn.waitUntil(() -> screen.route != null, 10);

        // The ad url is built on the server's host, which the test does not fix, so only its
        // scheme prefix and path suffix are checked.
        assertTrue(screen.route, screen.route.startsWith("next:http://") && screen.route.endsWith("/static/ad/start-solo.png"));
    }

    @Test
    public void aWrongPasswordGoesToLoginWithTheServersMessage() {
        new WelcomePresenter(screen).loadData("lbox", "zhangsan", "wrong", "", false);
        SignedIn.waitUntil(() -> screen.route != null, 10);

        // A failed sign-in both routes to login with the error code and passes the server's
        // message to showErrorMessage.
        assertEquals("login:20003", screen.route);
        assertEquals("用户名或密码错误", screen.shown.getCause());
    }

    @Test
    public void anExpiredPasswordGoesToTheFirstChange() {
        new WelcomePresenter(screen).loadData("lbox", "lisi", "Lisi#2024", "", false);
        SignedIn.waitUntil(() -> screen.route != null, 10);

        // The first-change screen receives corp code, login name and the current password, which
        // it needs to make the change.
        assertEquals("firstModify:lbox/lisi/Lisi#2024", screen.route);
    }

    @Test
    public void weChatLoginSignsInTheBoundAccountAndRefusesOneBoundToSeveral() {
        // The backend matches on the union id, the second argument; "wx-union-1001" is bound to
        // zhangsan, hence user id u-1001.
        new WelcomePresenter(screen).wxLogin("lbox", "", new WxLoginUserInfo("o-1", "wx-union-1001", "zs", ""), false, null);
        SignedIn.waitUntil(() -> screen.route != null, 10);
        assertEquals("next:", screen.route);
        assertEquals("u-1001", MainApplication.getUserId_2());

        screen.route = null;
        // A fresh presenter, with a union id bound to several accounts, is refused with code
        // 20002.
        new WelcomePresenter(screen).wxLogin("lbox", "", new WxLoginUserInfo("o-2", "wx-union-shared", "sq", ""), false, null);
        SignedIn.waitUntil(() -> screen.route != null, 10);
        assertEquals("login:20002", screen.route);
    }

    @Test
    public void withoutAccountAndWithoutAutoLoginItGoesToLoginSilently() {
        // With the first-login flag false, the route is login rather than the first-run guide.
        HelpLocalDataSource.updateFirstLoginSp(false);
        new WelcomePresenter(screen).loadData(null, null, null, "", false);

        // Asserted without waiting: with no account and no auto login no request is made, so the
        // route is already set. "login:null" means the error info passed has no code, and
        // showErrorMessage was never called.
        assertEquals("login:null", screen.route);
        assertNull(screen.shown);
    }

    @Test
    public void theLastAccountSignsInAgainWhenAutoLoginIsOn() {
        // Signing in through the backend stores this account as the last one used.
        backend.signIn("lbox", "zhangsan", "Passw0rd!");
        // Emptying the session id means the non-empty id asserted below can only come from a new
        // sign-in.
        MainApplication.setSessionId("");

        new WelcomePresenter(screen).loadData(null, null, null, "", false);
        SignedIn.waitUntil(() -> screen.route != null, 10);

        assertEquals("next:", screen.route);
        assertTrue(MainApplication.getSessionId().length() > 0);
    }

    /**
     * Routes are kept as strings so one assertEquals checks both the target screen and the
     * arguments it received.
     */
    private static final class Screen implements WelcomeView {
        String route;
        AppErrorInfo shown;

        @Override
        public void navigationToNextPage(String adImgUrl) {
            route = "next:" + adImgUrl;
        }

        @Override
        public void navigationToLoginActivity(AppErrorInfo errorInfo) {
            route = "login:" + errorInfo.getErrorCode();
        }

        @Override
        public void navigationToHelpActivity() {
            route = "guide";
        }

        @Override
        public void navigationToFirstModifyPwdActivity(String corpCode, String loginName, String password, String message) {
            route = "firstModify:" + corpCode + "/" + loginName + "/" + password;
        }

        @Override
        public void navigateToLoginOverrideActivity() {
            route = "override";
        }

        @Override
        public void showErrorMessage(AppErrorInfo errorInfo) {
            shown = errorInfo;
        }

        @Override
        public void showProgress() {
        }

        @Override
        public void hideProgress() {
        }

        @Override
        public void showToast(String message) {
        }
    }
}

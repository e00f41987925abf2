/*
 * Exercises the password-reset presenters against a test backend that each test starts signed out
 * and stops afterwards. Each presenter gets a small fake view that records what it is called back
 * with: the rule, a success flag, an error or a status string. The presenters answer
 * asynchronously, so the test polls those fields with SignedIn.waitUntil. Before a second call on
 * the same view the recorded field is set back to null, so the next wait sees only the new answer.
 * Successful paths end by signing in with the new password, which proves the change reached the
 * server.
 */
package com.galmetra.android.defaults.uc.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.uc.domain.PasswordRule;
import com.galmetra.android.defaults.uc.view.ModificationView;
import com.galmetra.android.defaults.uc.view.PassWordView;
import com.galmetra.android.defaults.uc.view.ResetPasswordView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observer;
import com.galmetra.testsupport.SignedIn;

/**
 * Reset with an SMS code, reset by email, the forced first change, through the
 * presenters the reset screens use, and the rule and error paths they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    /**
     * Started in setUp and stopped in tearDown, so no test sees another test's sign-in or sent
     * codes.
     */
    private SignedIn backend;

    @Before
    public void setUp() {
        backend = SignedIn.startSignedOut();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void resetWithTheSmsCodeAndSignInWithTheNewPassword() throws Exception {
        ResetScreen screen = new ResetScreen();
        ResetPasswordPresenter presenter = new ResetPasswordPresenter(screen);
        // The rule comes back with a minimum length of 8 and UPPERCASE among the required content;
        // "NewPass9x" used below has 9 characters and an upper case letter, so it passes.
        presenter.getPasswordRule("lbox");
        SignedIn.waitUntil(() -> screen.rule != null, 10);
        assertEquals(8, screen.rule.getPwdMinLength());
        assertTrue(screen.rule.getPwdContainContent().contains("UPPERCASE"));

        // The code has to be requested before reading the outbox; outbox then returns the code the
        // backend sent to that phone number.
        requestSmsCode();
        String code = backend.outbox("13800001003");
        presenter.resetPassword("lbox", "wangwu", code, "NewPass9x", "NewPass9x");
        // The wait ends on either outcome, so a refusal fails at the assertion below instead of as
        // a timeout.
        SignedIn.waitUntil(() -> screen.done || screen.error != null, 10);

        assertTrue(screen.done);
        backend.signIn("lbox", "wangwu", "NewPass9x");
    }

    @Test
    public void aPasswordAgainstTheRuleOrAWrongCodeIsRefused() throws Exception {
        ResetScreen screen = new ResetScreen();
        ResetPasswordPresenter presenter = new ResetPasswordPresenter(screen);
        // Here the third argument is the account's password. "alllowercase1" has no upper case
        // letter, so the rule fetched in the test above refuses it with the rule message.
        presenter.resetPassword("lbox", "wangwu", "Wangwu#2024", "alllowercase1", "alllowercase1");
        SignedIn.waitUntil(() -> screen.error != null, 10);
        assertEquals("密码不符合规则", screen.error.getCause());

        // Cleared so that the wait below can only end on the answer to the second call.
        screen.error = null;
        // "000000" is not a code the backend sent, so the refusal carries the old-password-or-code
        // message, not the rule one.
        presenter.resetPassword("lbox", "wangwu", "000000", "NewPass9x", "NewPass9x");
        SignedIn.waitUntil(() -> screen.error != null, 10);
        assertEquals("原密码或验证码错误", screen.error.getCause());
    }

    @Test
    public void theFirstChangeLiftsTheExpiredPassword() {
        ResetScreen screen = new ResetScreen();
        // lisi's password is expired; passing it as the third argument together with a new one
        // that fits the rule performs the forced first change.
        new ResetPasswordPresenter(screen).resetPassword("lbox", "lisi", "Lisi#2024", "Fresh2025x", "Fresh2025x");
        SignedIn.waitUntil(() -> screen.done || screen.error != null, 10);
        assertNull(screen.error);

        backend.signIn("lbox", "lisi", "Fresh2025x");
    }

    @Test
    public void resetByEmail() throws Exception {
        MailScreen mail = new MailScreen();
        PassWordPresenter check = new PassWordPresenter(mail);
        // loadData checks the name and email pair and reports the outcome as a status string, not
        // as an error: a mismatched email gives EMAIL_ERROR, an unknown name gives USER_NOT_EXIST
        // and the matching pair gives SUCCESS.
        check.loadData("lbox", "wangwu", "other@lbox.example");
        SignedIn.waitUntil(() -> mail.status != null, 10);
        assertEquals("EMAIL_ERROR", mail.status);
        mail.status = null;
        check.loadData("lbox", "nobody", "wangwu@lbox.example");
        SignedIn.waitUntil(() -> mail.status != null, 10);
        assertEquals("USER_NOT_EXIST", mail.status);
        mail.status = null;
        check.loadData("lbox", "wangwu", "wangwu@lbox.example");
        SignedIn.waitUntil(() -> mail.status != null, 10);
        assertEquals("SUCCESS", mail.status);

        ModScreen mod = new ModScreen();
        ModificationPresenter modify = new ModificationPresenter(mod);
        modify.sendCode("lbox", "wangwu@lbox.example", "wangwu");
        SignedIn.waitUntil(() -> mod.sent != null, 10);
        assertEquals("SUCCESS", mod.sent);
        // "999999x" was never sent, so modifyPassword reports CODE_ERROR through
        // modifyPasswordSuccess instead of showErrorMessage.
        modify.modifyPassword("lbox", "wangwu@lbox.example", "wangwu", "ByMail2025", "999999x");
        SignedIn.waitUntil(() -> mod.modified != null, 10);
        assertEquals("CODE_ERROR", mod.modified);
        mod.modified = null;
        // The outbox for the email address holds the code that sendCode above just sent.
        modify.modifyPassword("lbox", "wangwu@lbox.example", "wangwu", "ByMail2025", backend.outbox("wangwu@lbox.example"));
        SignedIn.waitUntil(() -> mod.modified != null, 10);
        assertEquals("SUCCESS", mod.modified);

        backend.signIn("lbox", "wangwu", "ByMail2025");
    }

    /**
     * Asks UcService directly for the reset SMS, since no presenter used here sends it, and blocks
     * until the call completes or fails; either way the test then reads the outbox.
     */
    private void requestSmsCode() {
        final boolean[] done = new boolean[1];
        com.galmetra.android.defaults.app.core.net.util.ServiceManager
                .getService(com.galmetra.android.defaults.uc.api.UcService.class)
                .sendResetPwdSmsCode("lbox", "wangwu").subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                        done[0] = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        done[0] = true;
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
        SignedIn.waitUntil(() -> done[0], 10);
    }

    /**
     * Parts shared by the three fake views: progress and toast are ignored, and only the last
     * error is kept for the assertions.
     */
    private abstract static class Base {
        AppErrorInfo error;

        public void showProgress() {
        }

        public void hideProgress() {
        }

        public void showToast(String message) {
        }

        public void showErrorMessage(AppErrorInfo errorInfo) {
            error = errorInfo;
        }
    }

    /**
     * Records the rule from getPasswordRule and whether a reset succeeded.
     */
    private static final class ResetScreen extends Base implements ResetPasswordView {
        PasswordRule rule;
        boolean done;

        @Override
        public void showPasswordRule(PasswordRule passwordRule) {
            rule = passwordRule;
        }

        @Override
        public void onPasswordModifySuccess() {
            done = true;
        }
    }

    /**
     * Keeps the status string from the account-and-email check.
     */
    private static final class MailScreen extends Base implements PassWordView {
        String status;

        @Override
        public void verificationSuccess(String s) {
            status = s;
        }
    }

    /**
     * Keeps the results of sending the email code and of changing the password in separate fields,
     * so one wait cannot be satisfied by the other answer.
     */
    private static final class ModScreen extends Base implements ModificationView {
        String sent;
        String modified;

        @Override
        public void sendCodeSuccess(String result) {
            sent = result;
        }

        @Override
        public void modifyPasswordSuccess(String result) {
            modified = result;
        }
    }
}

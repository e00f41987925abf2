/*
 * Drives the login screen against a test backend that each test starts signed out; every test gets
 * a fresh LoginActivity built after the backend is up. Sign-ins are triggered by filling the two
 * fields and clicking the button. Local refusals, such as an empty name, a missing captcha or no
 * network, are asserted at once. Answers from the backend are waited for through the screen
 * finishing or a new toast.
 */
package com.galmetra.android.defaults.uc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.index.ui.IndexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.galmetra.testsupport.SignedIn;

/**
 * Password login (empty fields refused by the screen's own check, remember-password), the captcha after
 * repeated failures, the offline login offer for the stored account without network.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private SignedIn backend;
    private Activity screen;

    @Before
    public void setUp() {
        backend = SignedIn.startSignedOut();
        // Built after the backend starts so the screen's first requests reach it.
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void signInOpensTheIndexAndAnEmptyNameIsRefused() {
        // Empty fields are refused by the screen itself, so the toast is there at once and no
        // activity is started.
        screen.findViewById(R.id.login_login_btn).performClick();
        assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        type("zhangsan", "Passw0rd!");
        // A successful sign-in finishes the screen, so the test waits for that and then reads the
        // intent for the index.
        SignedIn.waitUntil(screen::isFinishing, 10);
        assertEquals(IndexActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("u-1001", MainApplication.getUserId_2());
    }

    @Test
    public void onlyARememberedPasswordIsFilledInNextTime() {
        ((android.widget.CheckBox) screen.findViewById(R.id.login_remember_pw_checkbox)).setChecked(true);
        type("zhangsan", "Passw0rd!");
        SignedIn.waitUntil(screen::isFinishing, 10);
        // A new login screen reads what the previous sign-in saved; the password is filled in
        // because the box was checked.
        Activity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("Passw0rd!", ((EditText) next.findViewById(R.id.uc_login_password_edittext)).getText().toString());

        ((android.widget.CheckBox) next.findViewById(R.id.login_remember_pw_checkbox)).setChecked(false);
        ((EditText) next.findViewById(R.id.uc_login_password_edittext)).setText("Passw0rd!");
        // The password is typed again with the box unchecked, so this sign-in should drop the
        // saved password.
        next.findViewById(R.id.login_login_btn).performClick();
        SignedIn.waitUntil(next::isFinishing, 10);
        // The third screen keeps the login name but leaves the password empty.
        Activity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("", ((EditText) third.findViewById(R.id.uc_login_password_edittext)).getText().toString());
        assertEquals("zhangsan", ((EditText) third.findViewById(R.id.uc_login_username_edittext)).getText().toString());
    }

    @Test
    public void theCaptchaShowsAfterThreeFailures() {
        View captcha = screen.findViewById(R.id.login_verification_layout);
        // Three failed attempts with different wrong passwords. The toast is reset before each one
        // so the wait ends only on that attempt's answer.
        for (int i = 0; i < 3; i++) {
            ShadowToast.reset();
            type("zhangsan", "wrong" + i);
            SignedIn.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10);
            assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        }
        // The captcha layout is visible after the third failure.
        assertEquals(View.VISIBLE, captcha.getVisibility());

        ShadowToast.reset();
        // Right password but empty captcha: the screen refuses locally and shows the captcha
        // field's content description as the toast, so no wait is needed.
        type("zhangsan", "Passw0rd!");
        assertEquals(((TextView) screen.findViewById(R.id.uc_login_verification_edittext)).getContentDescription().toString(),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkTheStoredAccountIsOfferedOffline() {
        // Signing in first stores the account that the offline offer relies on.
        backend.signIn("lbox", "zhangsan", "Passw0rd!");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity manager report no connection.
        shadowOf(cm).setActiveNetworkInfo(null);

        type("zhangsan", "Passw0rd!");

        // The offline offer is a dialog shown straight from the click.
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Fills both fields and clicks login; callers wait for the result themselves.
     */
    private void type(String loginName, String password) {
        ((EditText) screen.findViewById(R.id.uc_login_username_edittext)).setText(loginName);
        ((EditText) screen.findViewById(R.id.uc_login_password_edittext)).setText(password);
        screen.findViewById(R.id.login_login_btn).performClick();
    }
}

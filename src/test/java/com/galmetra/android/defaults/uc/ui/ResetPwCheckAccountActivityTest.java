/*
 * Drives the forgotten-password account check against a test backend that each test starts signed
 * out. The corp and login name arrive as intent extras and fill the form. An unknown name leaves
 * the server's message in the tips view. A known name opens the way-choice screen with the
 * account's phone and email masked.
 */
package com.galmetra.android.defaults.uc.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.galmetra.testsupport.SignedIn;

/**
 * The forgotten-password screen checks the account and offers the ways the account has
 * (masked phone and email); an unknown account gets the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPwCheckAccountActivityTest {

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
    public void checkTheAccountThenChooseTheWay() {
        // The extras prefill the form, so the first click checks "nobody" without any typing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPwCheckAccountActivity.class)
                .putExtra("CORPCODE", "lbox").putExtra("LOGIN_NAME", "nobody");
        Activity screen = Robolectric.buildActivity(ResetPwCheckAccountActivity.class, intent).setup().get();
        TextView tips = screen.findViewById(R.id.tvResetPwdCheckAccountTips);

        screen.findViewById(R.id.reset_pw_check_account_next_step_btn).performClick();
        // The answer comes back asynchronously, so the test waits until the tips view has text.
        SignedIn.waitUntil(() -> tips.getText().length() > 0, 10);
        assertEquals("用户不存在", tips.getText().toString());

        ((EditText) screen.findViewById(R.id.reset_pw_check_account_login_name_et)).setText("wangwu");
        screen.findViewById(R.id.reset_pw_check_account_next_step_btn).performClick();
        // peek leaves the intent in place, so getNextStartedActivity below still returns it.
        SignedIn.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, 10);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ResetPwChooseWayActivity.class.getName(), next.getComponent().getClassName());
        // The phone keeps its first three and last four digits, and the email keeps two letters
        // before the "@".
        assertEquals("138****1003", next.getStringExtra("MOBILE"));
        assertEquals("wa****@lbox.example", next.getStringExtra("EMAIL"));
    }
}

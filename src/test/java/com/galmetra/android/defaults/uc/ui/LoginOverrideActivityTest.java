/*
 * The override screen, opened as a signed-in user, either signs in here and opens the index, or
 * goes back to login. Each path gets its own freshly built screen.
 */
package com.galmetra.android.defaults.uc.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.index.ui.LoginOverrideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.galmetra.testsupport.SignedIn;
import com.galmetra.testsupport.SignedInTest;

/**
 * On the override screen the user signs in here anyway (the corp's setting is loaded and the
 * index opens) or goes back to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginOverrideActivityTest extends SignedInTest {

    @Test
    public void signInHereOrGoBack() {
        Activity screen = Robolectric.buildActivity(LoginOverrideActivity.class).setup().get();
        screen.findViewById(R.id.login_override_fast_login_btn).performClick();
        // Signing in here calls the backend, so the test waits for the screen to finish before
        // reading the started intent.
        SignedIn.waitUntil(screen::isFinishing, 10);
        assertEquals(IndexActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // A second instance, because the first has finished and its started intent has been taken.
        Activity again = Robolectric.buildActivity(LoginOverrideActivity.class).setup().get();
        again.findViewById(R.id.login_override_back_btn).performClick();
        // Going back needs no request, so the login intent is there right after the click.
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}

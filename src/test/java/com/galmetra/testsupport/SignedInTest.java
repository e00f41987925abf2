package com.galmetra.testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.UtilsTransActivity;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import rx.Observable;

/** Base of the tests that run signed in as zhangsan (u-1001) of corp lbox against the stand-in. */
public abstract class SignedInTest {

    protected String server;
    protected SignedIn signedIn;

    @Before
    public void signInAtServer() {
        signedIn = SignedIn.start();
        server = signedIn.server;
        // Signing in has to leave the app's user set to u-1001; otherwise the rest of the test
        // would run as a different user than the base promises.
        assertEquals("u-1001", MainApplication.getUserId_2());
    }

    @After
    public void stopServer() {
        // JUnit runs this even when the test fails, so a server from one test is not left running
        // into the next.
        signedIn.stop();
    }

    /** A call of the old API, made here and now; the server's refusal fails the test. */
    protected static <T> T call(Observable<ResponseModel<T>> request) {
        // Blocks until the first response arrives. A request that completes without one throws
        // here instead of returning null.
        ResponseModel<T> response = request.toBlocking().first();
        // The server's message is the failure text, so a refusal reports why.
        assertEquals(response.getMsg(), ResponseModel.SUCCESS, response.getCode());
        return response.getResult();
    }

    /** Opens the permission screen that the app started, the user grants what it asks; the asked permissions. */
    protected static List<String> grantOnPermissionScreen() {
        // This takes the activity off the application's queue, so a later call sees the next one.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UtilsTransActivity screen = Robolectric.buildActivity(UtilsTransActivity.class, started).setup().get();
        PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // Taken off the screen's own queue, so the dialog intent is not read later as something
        // the app started.
        shadowOf(screen).getNextStartedActivity(); // the system's permission dialog
        // Granted before the result is delivered, so code that checks the permission in the result
        // handler finds it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every asked
        // permission reads as granted.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[asked.requestedPermissions.length]);
        // Runs the work posted to the main looper, so the screen can finish before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        return Arrays.asList(asked.requestedPermissions);
    }
}

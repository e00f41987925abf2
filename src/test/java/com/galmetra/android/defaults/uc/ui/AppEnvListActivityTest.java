/*
 * Checks the two screens that change which server host the app talks to. Both go through the
 * env_host key in TbcSharedpreferences and the baseUrl that AppEnvConstants derives from it.
 * tearDown removes the key and runs AppEnvConstants.init again, so later tests see the built-in
 * host.
 */
package com.galmetra.android.defaults.uc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The env-switch screens write the env_host setting the app then talks to, and the debug
 * screen's reset goes back to the built-in host.
 */
@RunWith(RobolectricTestRunner.class)
public class AppEnvListActivityTest {

    @After
    public void tearDown() {
        // The key is removed before init runs, so init finds no stored host and falls back to the
        // built-in one.
        TbcSharedpreferences.remove(AppEnvConstants.KEY_ENV_HOST);
        AppEnvConstants.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aTypedHostBecomesTheServer() {
        Activity screen = Robolectric.buildActivity(AppEnvListActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.uc_env_host_edittext)).setText("10.0.2.2:8080");
        screen.findViewById(R.id.uc_env_save_btn).performClick();

        assertEquals("10.0.2.2:8080", TbcSharedpreferences.get(AppEnvConstants.KEY_ENV_HOST, ""));
        assertEquals("http://10.0.2.2:8080/mobile/", AppEnvConstants.baseUrl);
        // Saving returns RESULT_OK to the caller and closes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theDebugScreenResetsToTheBuiltInHost() {
        // Stored before the screen is built, so the reset has an override to remove.
        TbcSharedpreferences.save(AppEnvConstants.KEY_ENV_HOST, "10.0.2.2:8080");
        Activity screen = Robolectric.buildActivity(DebugConfigActivity.class).setup().get();
        screen.findViewById(R.id.uc_debug_reset_btn).performClick();

        String builtIn = RuntimeEnvironment.getApplication().getString(R.string.env_host);
        // The built-in string may carry a scheme, so it is stripped before checking that baseUrl
        // contains the host.
        assertTrue(AppEnvConstants.baseUrl, AppEnvConstants.baseUrl.contains(builtIn.replaceAll("^https?://", "")));
        assertEquals("", TbcSharedpreferences.get(AppEnvConstants.KEY_ENV_HOST, ""));
    }
}

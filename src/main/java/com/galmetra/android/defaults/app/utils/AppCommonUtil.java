package com.galmetra.android.defaults.app.utils;

import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.lib.base.utils.TbcSPUtils;

/**
 * App-wide actions: screenshot protection per app setting, and logout.
 */
public class AppCommonUtil {

    private AppCommonUtil() {
    }

    /**
     * Blocks screenshots and screen recording of the window when the setting stored under appCode
     * (e.g. "up_my_course", as "my_exam" for exams) is on; otherwise allows them.
     */
    public static void addWindowFlagSecure(Window window, String appCode) {
        // A null window is ignored.
        if (window == null) {
            return;
        }
        // An absent setting reads as false. The flag is cleared explicitly so that a later call
        // with the setting off takes effect on the same window.
        if (appCode != null && TbcSPUtils.INSTANCE.getSP().getBoolean(appCode, false)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Ends the session: the session id and key are dropped (MainApplication clears them in memory
     * and in storage), automatic login is switched off, and the login screen is opened on a fresh
     * task.
     */
    public static void logoutApp(Context context) {
        // The session is dropped before the null check, so logout happens even without a context.
        MainApplication.setSessionId(null);
        MainApplication.setSecretKey(null);
        TbcSPUtils.INSTANCE.getSP().put(TbcSPUtils.Constant.autoLogin, false);
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK removes the back stack, so Back cannot return to signed-in screens.
        // CLEAR_TASK works only together with NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}

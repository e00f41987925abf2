package com.galmetra.android.defaults.app.business.init;

import android.content.Context;
import android.content.Intent;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.ry.service.RyService;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.lib.base.GlobalData;

/**
 * What runs once a user has signed in.
 */
public class InitCenter {

    /**
     * Drops what belonged to the previous user (the live user id, the corp flags until IndexModel
     * reloads them), hands the new user to lib.base's GlobalData, which the new stack reads, and
     * starts the chat service for the new session.
     */
    public static void initAfterLogin(Context context) {
        // Reads the user stored under "CURRENTUSER", or "" if none. The login must store it before
        // this call.
        GlobalData.getInstance().setUserInfo(TbcSharedpreferences.get("CURRENTUSER", ""));
        // Cleared so nothing of the previous user's session is used for the new one.
        MainApplication.user_pelvador_id = null;
        MainApplication.setIsZoDZCorp(false);
        MainApplication.setIsOpenWaterMark(false);
        // Only runtime failures are caught; a refused start leaves login to finish.
        try {
            context.startService(new Intent(context, RyService.class));
        } catch (RuntimeException e) {
            // background start not allowed (Android 8+): the chat connects when a screen asks for it
        }
    }
}

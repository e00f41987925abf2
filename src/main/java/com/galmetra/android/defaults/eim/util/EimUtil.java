package com.galmetra.android.defaults.eim.util;

import io.rong.message.LocationMessage;

/**
 * 会话位置：发送位置界面把选好的位置交给发起它的会话
 */
public class EimUtil {

    /** Set by the chat before it opens EimLocationActivity; receives the picked location. */
    public static LocationCallback locationCallback;

    public interface LocationCallback {
        void onSuccess(LocationMessage locationMessage);

        void onFailure(String msg);
    }
}

package com.galmetra.android.defaults.eim.util;

import io.rong.imkit.RongIM;

/**
 * 会话位置：发送位置界面把选好的位置交给发起它的会话
 */
public class EimUtil {

    /** Set by the chat's location provider before it opens EimLocationActivity; receives the picked location. */
    public static RongIM.LocationProvider.LocationCallback locationCallback;

    /**
     * Adds nothing to RongIM's callback; it only names the type in this package.
     */
    public interface LocationCallback extends RongIM.LocationProvider.LocationCallback {
    }
}

package com.galmetra.lib.base.utils

import android.app.Activity
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult

/**
 * Checks shared by the components' CC actions.
 */
object CCUtils {

    /**
     * True when the call carries no Activity context, which actions that start screens need;
     * an error result is then already sent for the call, so the action just returns.
     */
    @JvmStatic
    fun checkContextInstanceOfActivity(cc: CC): Boolean {
        if (cc.context is Activity) return false
        // After true, the caller must return and send no second result for this callId.
        CC.sendCCResult(cc.callId, CCResult.error("context of ${cc.actionName} is not an Activity"))
        return true
    }
}

/*
 * Registers a CC component named biz_community that answers one action by opening
 * CommunitySendActivity. Any other action name gets an unsupported-action error result, and the
 * caller's Bundle is passed to the activity under the key it was read from.
 */
package com.galmetra.biz.community

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.biz.community.ui.CommunitySendActivity
import com.galmetra.lib.base.utils.CCUtils

class BizCommunityComponent : IComponent {
    override fun getName(): String {
        return "biz_community"
    }

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "community_intent_send_activity" -> intent2CommunitySendActivity(cc, cc.context)
            else -> CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
        }
        // Returns false on every path, because each result is sent explicitly with
        // CC.sendCCResult.
        return false
    }

    private fun intent2CommunitySendActivity(cc: CC, context: Context) {
        // Returns early when this check is true, and no success result is sent on that path.
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return
        }

        val intent = Intent(context, CommunitySendActivity::class.java)
        // A missing param falls back to an empty Bundle, so the extra is always set.
        intent.putExtra("COMMUNITY_SEND_INTENT_DATA", cc.getParamItem<Bundle>("COMMUNITY_SEND_INTENT_DATA",
                Bundle()))
        context.startActivity(intent)
        CC.sendCCResult(cc.callId, CCResult.success())
    }
}

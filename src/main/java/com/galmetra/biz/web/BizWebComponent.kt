/*
 * Routes calls made through the CC component bus to this web module. onCall picks a branch by
 * action name. The one supported action opens TbcWebActivity with the caller's bundle, and any
 * other name gets an unsupported-action error result. getName supplies the name that callers
 * address.
 */
package com.galmetra.biz.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.biz.web.ui.TbcWebActivity
import com.galmetra.lib.base.utils.CCUtils

/**
 * 网站   相关
 */
class BizWebComponent : IComponent {

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "web_intent_to_tbc_web_activity" -> {
                intent2TbcWebActivity(cc, cc.context)
            }
            else -> CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
        }
        return false
    }


    /**
     * 跳转  至 TBC 网站  UI 层
     * @param context 发起 跳转 的 Activity
     */
    private fun intent2TbcWebActivity(cc: CC, context: Context) {
        // When the CCUtils check returns true, the method returns here, so no activity starts and
        // this method sends no result.
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return
        }

        val intent = Intent(context, TbcWebActivity::class.java)
        // Passes the caller's bundle on under the same key, or an empty Bundle when none was
        // supplied; the activity is started with 511 as its request code, the same value it later
        // sets as its result code.
        intent.putExtra("web_intent_data", cc.getParamItem("web_intent_data", Bundle()))
        (context as Activity).startActivityForResult(intent, TbcWebActivity.ONLINE_VIDEO_COURSE_RESULT_CODE)
        CC.sendCCResult(cc.callId, CCResult.success())

    }


    override fun getName() = "biz_web"


}

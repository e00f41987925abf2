package com.galmetra.biz.exam

import android.content.Intent
import android.os.Bundle
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.biz.exam.ui.ExerJSBridgeWebActivity
import com.galmetra.lib.base.utils.CCUtils
import com.galmetra.lib.base.utils.WeakDataUtils

class BizExamComponent : IComponent {

    companion object {
        /**
         * The paper the caller put in WeakDataUtils, held until the next exercise is opened: the
         * caller usually finishes right away, and the bridge screen reads it only when it loads.
         */
        private var openedPaper: Any? = null
    }

    override fun getName(): String {
        return "biz_exam"
    }

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "exer_intent_to_exer_js_bridge_activity" -> intent2ExerJSBridgeActivity(cc)
            else -> CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
        }
        return false
    }

    private fun intent2ExerJSBridgeActivity(cc: CC) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return
        }
        openedPaper = WeakDataUtils.getInstance().get<Any>(WeakDataUtils.KEY_EXAM_OR_EXER_PAPER_INFO_DATA)
        val intent = Intent(cc.context, ExerJSBridgeWebActivity::class.java)
        intent.putExtra("exer_jsbridge_intent_bundle_data",
                cc.getParamItem<Bundle>("exer_jsbridge_intent_bundle_data", Bundle()))
        cc.context.startActivity(intent)
        CC.sendCCResult(cc.callId, CCResult.success())
    }
}

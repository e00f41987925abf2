/*
 * Registers the biz_mine component on the CC bus and dispatches each call by its action name.
 * Creating the index fragment is answered at once. A face upload forwards the unkeyed parameter to
 * the biz_mine_provide component and is answered later through BizMineFaceInfoUploadCallback.
 * Unknown actions receive an unsupported-action error.
 */
package com.galmetra.biz.mine

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.biz.mine.ui.MineIndexFragment

class BizMineComponent : IComponent {
    /**
     *  可以更具 cc.getActionName() 来区分不同的方法进行统一处理
     *  也可以各个方法单独写在一个IComponent
     *  @return false 表示同步方法; true 表示异步方法,业务组件处理完成后需手动通过sendCCResult()发送结果到调用组件
     */
    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "mine_new_instance_mine_index_fragment" -> {
                CC.sendCCResult(cc.callId, CCResult.successWithNoKey(MineIndexFragment()))
                return false
            }

            "mine_face_info_upload" -> {
                uploadFaceInfo(cc)
                // Returning true tells CC that the result comes later, so the callback must send
                // it under the original callId.
                return true
            }

            else -> {
                CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
                return false
            }
        }
    }

    private fun uploadFaceInfo(cc: CC) {
        CC.obtainBuilder("biz_mine_provide")
                .setActionName("mine_face_info_upload_provide")
                .setParamWithNoKey(cc.getParamItemWithNoKey(""))
                .build()
                .callAsync(BizMineFaceInfoUploadCallback(cc))
    }

    // 组件名称
    override fun getName(): String {
        return "biz_mine"
    }

}

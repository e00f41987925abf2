/*
 * Routes CC component calls for "biz_svideo" to short-video screens. onCall first runs one-time
 * setup, which copies resources with Common.copyAll and requests storage, camera and microphone
 * permissions. It then matches the action name to the recorder, play or import screen, and any
 * other name gets an unsupported-action error result. Each launcher starts its activity and sends
 * a success result only when CCUtils.checkContextInstanceOfActivity returns false. Every path
 * through onCall returns false.
 */
package com.galmetra.biz.svideo

import android.content.Context
import android.content.Intent

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils
import com.galmetra.biz.svideo.demo.SVideoMediaActivity
import com.galmetra.biz.svideo.demo.SVideoRecordActivity
import com.galmetra.biz.svideo.ui.SVideoPlayActivity
import com.galmetra.lib.base.utils.CCUtils
import com.galmetra.lib.svideo.utils.Common

class BizSVideoComponent: IComponent {

    /**
     * Guards initAliyunSVideo so the resource copy and permission request run only on the first
     * onCall of this component instance.
     */
    private var isInitAliyunSVideo = false


    override fun onCall(cc: CC): Boolean {
        initAliyunSVideo(cc)

        val actionName = cc.actionName
        val context = cc.context
        when (actionName) {
            "svideo_intent_to_recorder" -> {
                intent2SVideoRecorderActivity(cc, context)
                return false
            }

            "svideo_intent_to_play" -> {
                intent2SVideoPlayActivity(cc, context)
                return false
            }

            "svideo_intent_to_import" -> {
                intent2SVideoImportActivity(cc, context)
                return false
            }

        }

        // 不支持的 actionName
        CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
        return false
    }

    private fun initAliyunSVideo(cc: CC) {
        if (!isInitAliyunSVideo) { // 首次调用时拷贝资源并申请权限
            Common.copyAll(cc.context)
            PermissionUtils
                .permission(PermissionConstants.STORAGE, PermissionConstants.CAMERA, PermissionConstants.MICROPHONE)
                .request()
        }
        isInitAliyunSVideo = true
    }

    private fun intent2SVideoRecorderActivity(cc: CC, context: Context) {
        if (!CCUtils.checkContextInstanceOfActivity(cc)) {
            context.startActivity(Intent(context, SVideoRecordActivity::class.java))
            CC.sendCCResult(cc.callId, CCResult.success())
        }
    }

    private fun intent2SVideoImportActivity(cc: CC, context: Context) {
        if (!CCUtils.checkContextInstanceOfActivity(cc)) {
            context.startActivity(Intent(context, SVideoMediaActivity::class.java))
            CC.sendCCResult(cc.callId, CCResult.success())
        }
    }

    private fun intent2SVideoPlayActivity(cc: CC, context: Context) {
        if (!CCUtils.checkContextInstanceOfActivity(cc)) {
            val intent = Intent(context, SVideoPlayActivity::class.java)
            // The first CC parameter without a key becomes the video_source_url extra, which
            // SVideoPlayActivity reads as its video path.
            intent.putExtra("video_source_url", cc.getParamItemWithNoKey(""))
            context.startActivity(intent)
            CC.sendCCResult(cc.callId, CCResult.success())
        }
    }

    /**
     * CC looks this component up by this name, so callers must use "biz_svideo".
     */
    override fun getName(): String {
        return "biz_svideo"
    }
}

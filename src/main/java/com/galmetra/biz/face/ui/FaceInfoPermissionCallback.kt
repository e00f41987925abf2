/*
 * Handles the permission outcome for the face info screen: a grant opens FaceCameraActivity with
 * layout_type 1 and closes the info screen, and a denial shows a toast and closes it.
 */
package com.galmetra.biz.face.ui

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils

import org.jetbrains.anko.startActivity

internal class FaceInfoPermissionCallback(private val clickListener: FaceInfoPermissionClickListener) : PermissionUtils.FullCallback {

    override fun onGranted(permissionsGranted: MutableList<String>) {
        clickListener.activity.startActivity<FaceCameraActivity>("layout_type" to 1)
        // Because of this finish, going back from the camera returns to the screen before
        // FaceInfoActivity.
        clickListener.activity.finish()
    }

    override fun onDenied(permissionsDeniedForever: MutableList<String>, permissionsDenied: MutableList<String>) {
        ToastUtils.showShort("拒绝授予相关权限，无法开启人脸验证")
        clickListener.activity.finish()
    }

}

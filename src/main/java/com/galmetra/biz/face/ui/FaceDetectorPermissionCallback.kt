/*
 * Handles the outcome of the storage and camera permission request made by
 * FaceDetectorPermissionClickListener: a grant opens FaceCameraActivity with layout_type 0, and a
 * denial shows a toast and closes the screen.
 */
package com.galmetra.biz.face.ui

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils

import org.jetbrains.anko.startActivity

internal class FaceDetectorPermissionCallback(private val clickListener: FaceDetectorPermissionClickListener) : PermissionUtils.FullCallback {

    override fun onGranted(permissionsGranted: MutableList<String>) {
        // Unlike the info-screen callback, this leaves the calling activity open beneath the
        // camera screen.
        clickListener.activity.startActivity<FaceCameraActivity>("layout_type" to 0)
    }

    override fun onDenied(permissionsDeniedForever: MutableList<String>, permissionsDenied: MutableList<String>) {
        ToastUtils.showShort("拒绝授予相关权限，无法开启人脸验证")
        clickListener.activity.finish()
    }

}

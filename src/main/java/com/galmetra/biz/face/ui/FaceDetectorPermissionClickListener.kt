/*
 * Click handler that asks for storage and camera permissions and passes the outcome to
 * FaceDetectorPermissionCallback.
 */
package com.galmetra.biz.face.ui

import android.view.View

import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils

/**
 * The activity is public so that the callback can launch from it and finish it.
 */
internal class FaceDetectorPermissionClickListener(val activity: FaceDetectorActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        PermissionUtils.permission(PermissionConstants.STORAGE, PermissionConstants.CAMERA)
                .callback(FaceDetectorPermissionCallback(this))
                .request()
    }

}

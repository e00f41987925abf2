/*
 * Click handler for the start button of FaceInfoActivity. It requests storage and camera
 * permissions and passes the result to FaceInfoPermissionCallback.
 */
package com.galmetra.biz.face.ui

import android.view.View

import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils

internal class FaceInfoPermissionClickListener(val activity: FaceInfoActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        PermissionUtils.permission(PermissionConstants.STORAGE, PermissionConstants.CAMERA)
                .callback(FaceInfoPermissionCallback(this))
                .request()
    }

}

/*
 * Shows the face verification screen with back navigation and its title. Clicks on the start
 * button go to a FaceDetectorPermissionClickListener built with this activity.
 */
package com.galmetra.biz.face.ui

import com.galmetra.biz.face.R
import com.galmetra.lib.base.base.BaseActivity
import kotlinx.android.synthetic.main.biz_face_detector_activity.*

/**
 * 人脸验证：开始后（需相机和存储权限）拍照并与已录入的人脸比对。
 */
class FaceDetectorActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.biz_face_detector_activity

    override fun initView() {
        setLeftViewShowAndListener()
        setActTitle(R.string.biz_face_detector_title)
        btnFaceDetectorStart.setOnClickListener(FaceDetectorPermissionClickListener(this))
    }
}

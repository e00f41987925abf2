/*
 * Hosts short-video recording through one SVideoUtils instance bound to a surface view. initData
 * attaches the surface, requests the storage, camera and microphone permission groups, and
 * registers a RecordCallback. Preview starts once permission is granted, while a refusal shows a
 * toast and closes the screen. After that, preview follows the lifecycle: it starts in onResume
 * and stops in onPause, and the recorder is destroyed in onDestroy. Buttons close the screen,
 * switch the camera and switch the flash mode.
 */
package com.galmetra.biz.svideo.ui

import android.graphics.Bitmap
import android.widget.ImageView

import com.aliyun.recorder.supply.RecordCallback
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.galmetra.biz.svideo.R
import com.galmetra.biz.svideo.utils.SVideoUtils
import com.galmetra.lib.base.base.BaseActivity

/**
 * <p>
 * 描述：短视频录制界面
 */
class SVideoRecorderActivity : BaseActivity() {

    /**
     * Created lazily on first use, so a single SVideoUtils instance serves display, preview,
     * callbacks, buttons and teardown.
     */
    private val utils by lazy {
        SVideoUtils.createDefault(mContext)
    }

    override fun layoutId(): Int = R.layout.biz_svideo_recorder_activity

    override fun initData() {
        utils.setDisplayView(findViewById(R.id.surfaceSVideoRecorderLayout))
        // 申请权限
        requestPermission()
        // 设置录制回调
        setRecordCallBack()
    }

    override fun initView() {
        // 点击关闭界面
        findViewById<ImageView>(R.id.ivSVideoRecorderClose).setOnClickListener { finish() }

        // 点击翻转镜头
        findViewById<ImageView>(R.id.ivSVideoRecorderSwitch).setOnClickListener { utils.switchCamera() }

        // 点击切换闪光灯模式
        findViewById<ImageView>(R.id.ivSVideoRecorderFlashlight).setOnClickListener { utils.switchLight() }
    }

    private fun setRecordCallBack() {
        val callback = object : RecordCallback {
            override fun onComplete(validClip: Boolean, clipDuration: Long) {
            }

            override fun onFinish(outputPath: String?) {
            }

            override fun onProgress(duration: Long) {
            }

            override fun onMaxDuration() {
            }

            override fun onError(errorCode: Int) {
            }

            override fun onInitReady() {
            }

            override fun onDrawReady() {
            }

            override fun onPictureBack(bitmap: Bitmap?) {
            }

            override fun onPictureDataBack(data: ByteArray?) {
            }
        }
        utils.setRecordCallBack(callback)
    }

    private fun requestPermission() {
        PermissionUtils
            .permission("android.permission-group.STORAGE", "android.permission-group.CAMERA", "android.permission-group.MICROPHONE")
            .callback( object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: MutableList<String>?) { // 授予权限回调
                    // Starts preview as soon as permission is granted, in addition to the start in
                    // onResume.
                    utils.startPreview()
                }

                override fun onDenied(permissionsDeniedForever: MutableList<String>?, permissionsDenied: MutableList<String>?) { // 拒绝权限回调
                    ToastUtils.showShort("拒绝授予相关权限，无法录制短视频")
                    finish()
                }

            })
            .request()
    }

    override fun onResume() {
        super.onResume()
        utils.startPreview() // 开始预览视频图像
    }

    override fun onPause() {
        super.onPause()
        utils.stopPreview() // 不再预览视频
    }

    override fun onDestroy() {
        // Releases the recorder after super.onDestroy, so utils must not be used after this point.
        super.onDestroy()
        utils.destroy() // 销毁录制服务
    }
}

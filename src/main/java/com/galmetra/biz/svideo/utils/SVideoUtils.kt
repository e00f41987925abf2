/*
 * Wraps one Aliyun recorder: the factory gets a recorder instance and points its output at a new
 * timestamped mp4 in the short video directory. Every other method forwards straight to that same
 * recorder, and results come back only through the RecordCallback the caller registers.
 */
package com.galmetra.biz.svideo.utils

import android.content.Context
import android.view.SurfaceView
import com.aliyun.recorder.AliyunIRecorder
import com.aliyun.recorder.AliyunRecorderCreator
import com.aliyun.recorder.supply.RecordCallback
import com.galmetra.lib.base.constant.CommonConstant
import java.io.File

/**
 * 描述：短视频录制工具，包装阿里云录制SDK；录制结果写入短视频目录
 */
class SVideoUtils private constructor(private val recorder: AliyunIRecorder) {

    companion object {
        /** 默认配置：输出到 TBC_SVIDEO_DIR/svideo_时间.mp4 */
        @JvmStatic
        fun createDefault(context: Context): SVideoUtils {
            val recorder = AliyunRecorderCreator.getRecorderInstance(context)
            // Named svideo_<millis>.mp4, so each wrapper gets its own output file; this method
            // does not create the directory.
            recorder.setOutputPath(CommonConstant.TBC_SVIDEO_DIR + File.separator + "svideo_" + System.currentTimeMillis() + ".mp4")
            return SVideoUtils(recorder)
        }
    }

    fun setDisplayView(view: SurfaceView) = recorder.setDisplayView(view)

    fun setRecordCallBack(callback: RecordCallback) = recorder.setRecordCallback(callback)

    fun startPreview() = recorder.startPreview()

    fun stopPreview() = recorder.stopPreview()

    fun switchCamera() = recorder.switchCamera()

    fun switchLight() = recorder.switchLight()

    fun startRecording() = recorder.startRecording()

    fun stopRecording() = recorder.stopRecording()

    fun finishRecording() = recorder.finishRecording()

    /**
     * The picture is not returned here; it comes back later through the registered RecordCallback.
     */
    fun takePicture() = recorder.takePicture(true)

    fun destroy() = recorder.destroy()
}

/*
 * Records a short video through SVideoUtils, then takes a cover picture and hands both paths to
 * the community send action over CC. Control runs through a chain of recorder callbacks: Next
 * calls finishRecording, onFinish stores the output path and calls takePicture, and onPictureBack
 * saves the bitmap and opens the send screen. recordedMillis sums the clips the recorder reported
 * as valid and gates Next, while recording mirrors the start/stop button. Preview follows the
 * activity's resume and pause, and the recorder is destroyed with the activity.
 */
package com.galmetra.biz.svideo.demo

import android.graphics.Bitmap
import android.os.Bundle
import android.view.SurfaceView
import android.widget.ImageView
import android.widget.TextView
import com.aliyun.recorder.supply.RecordCallback
import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.ToastUtils
import com.galmetra.biz.svideo.R
import com.galmetra.biz.svideo.utils.SVideoUtils
import com.galmetra.lib.base.base.BaseActivity
import com.galmetra.lib.base.bean.EventFinishSVideoAct
import com.galmetra.lib.base.constant.CommonConstant
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.io.FileOutputStream

/**
 * 描述：短视频录制主页：按下开始/停止录制，完成后截取封面，带着封面与视频进入同事圈发布页
 */
class SVideoRecordActivity : BaseActivity() {

    /**
     * Lazy, so the recorder and its timestamped output path are created on first use and then kept
     * for the activity's whole life.
     */
    private val utils by lazy { SVideoUtils.createDefault(mContext) }

    /**
     * True between startRecording and stopRecording; it decides what the record button does and
     * whether pause and Next must stop first.
     */
    private var recording = false
    /**
     * Total length of the valid clips so far, in milliseconds; it only grows, and while it is zero
     * Next shows a toast instead of finishing.
     */
    private var recordedMillis = 0L
    /**
     * Set by onFinish; onPictureBack does nothing while it is null.
     */
    private var videoPath: String? = null

    override fun layoutId(): Int = R.layout.biz_svideo_record_activity

    override fun useEventBus() = true

    override fun useSlideBack() = false

    override fun initData() {
        utils.setDisplayView(findViewById<SurfaceView>(R.id.surfaceSVideoRecord))
        utils.setRecordCallBack(object : RecordCallback {
            override fun onComplete(validClip: Boolean, clipDuration: Long) {
                // An invalid clip adds nothing, but the time label is refreshed either way.
                if (validClip) recordedMillis += clipDuration
                showRecordTime()
            }

            override fun onFinish(outputPath: String?) {
                videoPath = outputPath
                // 视频完成后截取封面
                utils.takePicture()
            }

            // Live progress is ignored, so the label changes only when a clip completes.
            override fun onProgress(duration: Long) = Unit

            override fun onMaxDuration() {
                // Reaching the length limit resets the state and button just as a tap on stop
                // does.
                stopRecording()
            }

            override fun onError(errorCode: Int) {
                ToastUtils.showShort(getString(R.string.biz_svideo_record_failed))
            }

            override fun onInitReady() = Unit

            override fun onDrawReady() = Unit

            override fun onPictureBack(bitmap: Bitmap?) {
                // Needs both a video path and a saved cover; a null bitmap or a failed save ends
                // the flow silently, with no toast.
                val video = videoPath ?: return
                val cover = bitmap?.let { saveCover(it) } ?: return
                openSend(cover, video)
            }

            override fun onPictureDataBack(data: ByteArray?) = Unit
        })
    }

    override fun initView() {
        findViewById<ImageView>(R.id.ivSVideoRecordClose).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.ivSVideoRecordSwitch).setOnClickListener { utils.switchCamera() }
        findViewById<TextView>(R.id.tvSVideoRecordButton).setOnClickListener {
            if (recording) stopRecording() else startRecording()
        }
        findViewById<TextView>(R.id.tvSVideoRecordNext).setOnClickListener {
            // A running clip is stopped before the length check and finishRecording.
            if (recording) stopRecording()
            // 没有录到内容时不能进入下一步
            if (recordedMillis <= 0) ToastUtils.showShort(getString(R.string.biz_svideo_record_too_short))
            else utils.finishRecording()
        }
        showRecordTime()
    }

    private fun startRecording() {
        utils.startRecording()
        recording = true
        findViewById<TextView>(R.id.tvSVideoRecordButton).setText(R.string.biz_svideo_record_stop)
    }

    private fun stopRecording() {
        recording = false
        utils.stopRecording()
        findViewById<TextView>(R.id.tvSVideoRecordButton).setText(R.string.biz_svideo_record_start)
    }

    private fun showRecordTime() {
        // Shows whole seconds as mm:ss, e.g. 75400 ms gives 75 s, shown as 01:15.
        val seconds = recordedMillis / 1000
        findViewById<TextView>(R.id.tvSVideoRecordTime).text = String.format("%02d:%02d", seconds / 60, seconds % 60)
    }

    private fun saveCover(bitmap: Bitmap): String? {
        // Named cover_<millis>.jpg, so every cover is a new file; any write error returns null and
        // no screen opens.
        val file = File(CommonConstant.TBC_SVIDEO_DIR, "cover_" + System.currentTimeMillis() + ".jpg")
        file.parentFile?.mkdirs()
        return try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 85, it) }
            file.path
        } catch (e: Exception) {
            null
        }
    }

    private fun openSend(coverPath: String, videoPath: String) {
        val bundle = Bundle()
        bundle.putString("COMMUNITY_SEND_INTENT_DATA_COVER_PATH", coverPath)
        bundle.putString("COMMUNITY_SEND_INTENT_DATA_VIDEO_PATH", videoPath)
        // Passes both paths in one bundle under COMMUNITY_SEND_INTENT_DATA, the same keys
        // SVideoMediaActivity uses.
        CC.obtainBuilder("biz_community")
                .setActionName("community_intent_send_activity")
                .addParam("COMMUNITY_SEND_INTENT_DATA", bundle)
                .setContext(mContext)
                .build()
                .call()
    }

    /** 发布页打开后关闭本页 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishEvent(event: EventFinishSVideoAct) {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Preview starts on every resume and stops on every pause, so it runs only while the
        // screen is in front.
        utils.startPreview()
    }

    override fun onPause() {
        super.onPause()
        // An active recording is stopped before the preview, so leaving the screen ends the clip
        // and resets the button.
        if (recording) stopRecording()
        utils.stopPreview()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Touching the lazy utils here creates the recorder if it was never used, and then
        // destroys it.
        utils.destroy()
    }
}

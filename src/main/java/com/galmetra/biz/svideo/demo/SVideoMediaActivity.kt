/*
 * Lists the device's videos, newest first, and turns a tapped one into a cover image plus its
 * video path for the biz_community send action called over CC. initData fills videoPaths from
 * MediaStore and initView builds the list from it, so a list position indexes straight into
 * videoPaths. importVideo grabs the frame at time 0 and writes it as a JPEG, and it calls onward
 * only when both steps succeed. The screen closes when an EventFinishSVideoAct arrives on the
 * event bus.
 */
package com.galmetra.biz.svideo.demo

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.ToastUtils
import com.galmetra.biz.svideo.R
import com.galmetra.lib.base.base.BaseActivity
import com.galmetra.lib.base.bean.EventFinishSVideoAct
import com.galmetra.lib.base.constant.CommonConstant
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.io.FileOutputStream

/**
 * 描述：导入短视频：列出本机视频，选中后截取第一帧作封面，带着封面与视频进入同事圈发布页
 */
class SVideoMediaActivity : BaseActivity() {

    /**
     * Absolute file paths from the DATA column, in the same order as the rows shown in the list.
     */
    private val videoPaths = ArrayList<String>()

    override fun layoutId(): Int = R.layout.biz_svideo_media_activity

    override fun useEventBus() = true

    override fun initData() {
        // Queries only the DATA column, sorted by DATE_ADDED descending so the newest videos come
        // first; a null cursor leaves the list empty.
        val cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Video.Media.DATA), null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")
        cursor?.use {
            while (it.moveToNext()) {
                val path = it.getString(0)
                // Rows whose path is null or empty are skipped, so they never appear in the list.
                if (!path.isNullOrEmpty()) videoPaths.add(path)
            }
        }
    }

    override fun initView() {
        findViewById<ImageView>(R.id.ivSVideoMediaClose).setOnClickListener { finish() }
        val list = findViewById<ListView>(R.id.lvSVideoMedia)
        // Shows only each file's name; the adapter gets a separate mapped list, so later changes
        // to videoPaths would not show.
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, videoPaths.map { File(it).name })
        findViewById<TextView>(R.id.tvSVideoMediaEmpty).visibility = if (videoPaths.isEmpty()) View.VISIBLE else View.GONE
        list.setOnItemClickListener { _, _, position, _ -> importVideo(videoPaths[position]) }
    }

    private fun importVideo(videoPath: String) {
        // Null when the frame cannot be read or the cover cannot be written; both cases end in the
        // same failure toast.
        val cover = firstFrame(videoPath)?.let { saveCover(it) }
        if (cover == null) {
            ToastUtils.showShort(getString(R.string.biz_svideo_import_failed))
            return
        }
        val bundle = Bundle()
        bundle.putString("COMMUNITY_SEND_INTENT_DATA_COVER_PATH", cover)
        bundle.putString("COMMUNITY_SEND_INTENT_DATA_VIDEO_PATH", videoPath)
        CC.obtainBuilder("biz_community")
                .setActionName("community_intent_send_activity")
                .addParam("COMMUNITY_SEND_INTENT_DATA", bundle)
                .setContext(mContext)
                .build()
                .call()
    }

    private fun firstFrame(videoPath: String): Bitmap? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(videoPath)
            // getFrameAtTime may return null, which importVideo treats as failure; setDataSource
            // throws IllegalArgumentException for a bad path, which is caught here as a
            // RuntimeException.
            retriever.getFrameAtTime(0)
        } catch (e: RuntimeException) {
            null
        } finally {
            // Runs in finally, so the retriever is released on success and on failure alike.
            retriever.release()
        }
    }

    private fun saveCover(bitmap: Bitmap): String? {
        // Named cover_<millis>.jpg, so each import writes a new file rather than overwriting an
        // earlier cover.
        val file = File(CommonConstant.TBC_SVIDEO_DIR, "cover_" + System.currentTimeMillis() + ".jpg")
        file.parentFile?.mkdirs()
        return try {
            // Writes at JPEG quality 85; use closes the stream even if compress throws, and any
            // exception, such as a directory that mkdirs could not create, returns null.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 85, it) }
            file.path
        } catch (e: Exception) {
            null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishEvent(event: EventFinishSVideoAct) {
        finish()
    }
}

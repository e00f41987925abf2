/*
 * Binds a VideoView to optional controls: a play button, a seek bar, current and total time labels
 * and a loading view, each set by its own setter and skipped while null. A main-thread ticker
 * copies the playback position to the bar and label every 500 ms while the video plays; it is
 * started on prepare and on play, and removed on pause. The bar and labels share the VideoView's
 * millisecond scale because the prepared listener sets the bar's max to the duration. That
 * listener is the only place the bar's max and the duration text are set.
 */
package com.galmetra.biz.svideo.utils

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView
import java.util.Locale

/**
 * 描述：VideoView 播放控制：播放/暂停按钮、进度条、当前时间与总时长、加载中视图
 */
class VideoPlayerUtil(private val videoView: VideoView) {

    private var playBtn: ImageView? = null
    private var pauseImage = 0
    private var startImage = 0
    private var seekBar: SeekBar? = null
    private var currentTv: TextView? = null
    private var durationTv: TextView? = null
    private var loadingView: View? = null
    /**
     * Becomes true once the VideoView reports prepared; play shows the loading view only before
     * that.
     */
    private var prepared = false

    private val handler = Handler(Looper.getMainLooper())
    private val progressTicker = object : Runnable {
        override fun run() {
            showProgress()
            // Reschedules itself only while playing, so it stops by itself after completion or a
            // pause.
            if (videoView.isPlaying) handler.postDelayed(this, 500)
        }
    }

    init {
        videoView.setOnPreparedListener {
            prepared = true
            loadingView?.visibility = View.GONE
            seekBar?.max = videoView.duration
            durationTv?.text = formatTime(videoView.duration)
            // Removed before posting, so only one ticker chain runs even if play already started
            // one.
            handler.removeCallbacks(progressTicker)
            handler.post(progressTicker)
        }
        videoView.setOnCompletionListener {
            playBtn?.setImageResource(startImage)
            showProgress()
        }
        // Returning true marks the error as handled, so VideoView shows no error dialog of its own
        // and does not call the completion listener.
        videoView.setOnErrorListener { _, _, _ ->
            loadingView?.visibility = View.GONE
            playBtn?.setImageResource(startImage)
            true
        }
    }

    val isPlaying: Boolean
        get() = videoView.isPlaying

    /** 播放中显示 pauseImage，暂停时显示 startImage */
    fun setPlayBtn(btn: ImageView, pauseImage: Int, startImage: Int) {
        playBtn = btn
        this.pauseImage = pauseImage
        this.startImage = startImage
        btn.setImageResource(startImage)
    }

    fun setSeekBar(bar: SeekBar) {
        seekBar = bar
        bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags update the label here; the ticker sets the label itself when it
                // moves the bar.
                if (fromUser) currentTv?.text = formatTime(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Seeks once, on release, to the bar's position in milliseconds.
                videoView.seekTo(seekBar.progress)
            }
        })
    }

    fun setVideoCurrentProgressTv(tv: TextView) {
        currentTv = tv
    }

    fun setVideoDurationTv(tv: TextView) {
        durationTv = tv
    }

    fun setLoadingView(view: View) {
        loadingView = view
    }

    fun play() {
        // Shows the loading view until the prepared listener hides it.
        if (!prepared) loadingView?.visibility = View.VISIBLE
        videoView.start()
        playBtn?.setImageResource(pauseImage)
        // Restarts the ticker chain without stacking a second one.
        handler.removeCallbacks(progressTicker)
        handler.post(progressTicker)
    }

    fun pause() {
        videoView.pause()
        playBtn?.setImageResource(startImage)
        handler.removeCallbacks(progressTicker)
        showProgress()
    }

    private fun showProgress() {
        val position = videoView.currentPosition
        seekBar?.progress = position
        currentTv?.text = formatTime(position)
    }

    private fun formatTime(millis: Int): String {
        // Clamps negative positions to 0; e.g. 125000 ms gives 125 s, shown as 02:05, and
        // Locale.US keeps the digits ASCII.
        val seconds = Math.max(millis, 0) / 1000
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }
}

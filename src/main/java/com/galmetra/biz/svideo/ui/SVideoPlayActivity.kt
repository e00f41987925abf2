/*
 * Plays a single video whose path arrives in the video_source_url extra. initData stores the path.
 * initView gives it to the VideoView and wires up the back and play/pause buttons. startLoad
 * begins playback when mIsAutoPlay is true. A VideoPlayerUtil drives the seek bar, the time labels
 * and the loading spinner.
 */
package com.galmetra.biz.svideo.ui

import android.widget.ImageView
import android.widget.VideoView

import com.gyf.barlibrary.ImmersionBar
import com.galmetra.biz.svideo.R
import com.galmetra.biz.svideo.utils.VideoPlayerUtil
import com.galmetra.lib.base.base.BaseActivity

/**
 * <p>
 * 描述：短视频的播放Activity
 */
class SVideoPlayActivity : BaseActivity() {

    private var videoLocalPath: String? = null

    /**
     * Built on first access, so these view lookups must happen after the layout is set. The play
     * button gets one icon for pause and one for start.
     */
    private val mPlayerUtil by lazy {
        val util = VideoPlayerUtil(findViewById(R.id.videoView))
        util.setPlayBtn(findViewById(R.id.ivVideoPlayStart), R.mipmap.biz_svideo_btn_play_pause, R.mipmap.biz_svideo_btn_play_start)
        util.setSeekBar(findViewById(R.id.tvVideoPlaySeekbar))
        util.setVideoCurrentProgressTv(findViewById(R.id.tvVideoPlayCurrentPlayTime))
        util.setVideoDurationTv(findViewById(R.id.tvVideoPlayTotalPlayTime))
        util.setLoadingView(findViewById(R.id.pbVideoPlayLoading))
        util
    }

    private var mIsAutoPlay: Boolean = true

    private var videoUrl: String? = null


    override fun initImmersionBar() {
        ImmersionBar
            .with(this)
            .titleBar(R.id.llSVideoPlayTitleBar)
            .init()
    }

    override fun layoutId() = R.layout.biz_svideo_play_activity

    override fun initData() {
        videoLocalPath = intent.getStringExtra("video_source_url")
    }

    override fun initView() {

        // 返回按钮事件
        findViewById<ImageView>(R.id.return_btn).setOnClickListener { onBackPressedSupport() }

        // 设置视频源
        findViewById<VideoView>(R.id.videoView).setVideoPath(videoLocalPath)

        // 播放/暂停切换
        findViewById<ImageView>(R.id.ivVideoPlayStart).setOnClickListener {
            // Toggles on the current state: if the video is playing it pauses, otherwise it plays.
            when (mPlayerUtil.isPlaying) {
                true  -> mPlayerUtil.pause()
                false -> mPlayerUtil.play()
            }
        }
    }

    override fun startLoad() {
        if (mIsAutoPlay)
            mPlayerUtil.play()
    }
}

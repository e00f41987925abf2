// Stand-in for Tencent LiteAV Player SDK 10.x: plain stand-in; keeps the player state (playing/paused/stopped, seek position), decodes nothing.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * No stream is opened or decoded, so no play events (prepared, begin, progress, end) reach the
 * listener and the position moves only by seek. startPlay loads the url: playing at once with
 * auto-play on, otherwise paused until resume.
 */
public class TXVodPlayer {
    private TXCloudVideoView playerView;
    private ITXVodPlayListener listener;
    private TXVodPlayConfig config;
    private boolean autoPlay = true;
    private int renderMode;
    private String url;
    private boolean playing;
    private float positionSeconds;

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    /** Returns 0 when the url is taken, -1 for an empty url. */
    public int startPlay(String playUrl) {
        if (playUrl == null || playUrl.isEmpty()) {
            return -1;
        }
        url = playUrl;
        positionSeconds = 0;
        playing = autoPlay;
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        if (url != null) {
            playing = true;
        }
    }

    public void seek(int seconds) {
        seek((float) seconds);
    }

    public void seek(float seconds) {
        if (url != null) {
            positionSeconds = Math.max(0f, seconds);
        }
    }

    public float getCurrentPlaybackTime() {
        return positionSeconds;
    }

    /** Unknown without a decoded stream, so 0. */
    public float getDuration() {
        return 0f;
    }

    public int stopPlay(boolean clearLastFrame) {
        url = null;
        playing = false;
        positionSeconds = 0;
        return 0;
    }
}

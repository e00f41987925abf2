// Stand-in for Tencent LiteAV Player SDK 10.x: a device stand-in; plays the clock instead of a stream (see below), decodes nothing.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * No stream is opened or decoded: every url is a media of DURATION_SECONDS, whose position moves
 * with the clock (SystemClock.uptimeMillis) while it plays. The listener gets, on the main
 * thread, prepared (2013) once the url is taken, begin (2004) when it first plays, progress (2005,
 * EVT_PLAY_PROGRESS and EVT_PLAY_DURATION in seconds) each second of play and end (2006) at the
 * end. startPlay loads the url: playing at once with auto-play on, otherwise paused until resume.
 */
public class TXVodPlayer {
    /** The length, in seconds, of every media this stand-in plays. */
    public static final int DURATION_SECONDS = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            float position = getCurrentPlaybackTime();
            Bundle progress = new Bundle();
            progress.putInt("EVT_PLAY_PROGRESS", (int) position);
            progress.putInt("EVT_PLAY_DURATION", DURATION_SECONDS);
            event(2005, progress);
            if (position >= DURATION_SECONDS) {
                positionSeconds = DURATION_SECONDS;
                playing = false;
                event(2006, new Bundle());
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };
    private TXCloudVideoView playerView;
    private ITXVodPlayListener listener;
    private TXVodPlayConfig config;
    private boolean autoPlay = true;
    private int renderMode;
    private String url;
    private boolean playing;
    private boolean begun;
    private float positionSeconds;
    private long playingSince;

    public TXVodPlayer(Context context) {
    }

    /**
     * Only stored: unlike the SDK, no frame is ever drawn into this view.
     */
    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    /**
     * Stored but unused; no picture is scaled.
     */
    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Stored but unused: nothing is cached, whatever the config holds.
     */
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
        stopPlay(true);
        url = playUrl;
        event(2013, new Bundle());
        if (autoPlay) {
            resume();
        }
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        positionSeconds = getCurrentPlaybackTime();
        playing = false;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (url != null && !playing && positionSeconds < DURATION_SECONDS) {
            playing = true;
            playingSince = SystemClock.uptimeMillis();
            if (!begun) {
                begun = true;
                event(2004, new Bundle());
            }
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, 1000);
        }
    }

    public void seek(int seconds) {
        seek((float) seconds);
    }

    public void seek(float seconds) {
        if (url != null) {
            positionSeconds = Math.min(DURATION_SECONDS, Math.max(0f, seconds));
            playingSince = SystemClock.uptimeMillis();
        }
    }

    public float getCurrentPlaybackTime() {
        if (!playing) {
            return positionSeconds;
        }
        return Math.min(DURATION_SECONDS, positionSeconds + (SystemClock.uptimeMillis() - playingSince) / 1000f);
    }

    /** DURATION_SECONDS once a url is taken, else 0. */
    public float getDuration() {
        return url == null ? 0f : DURATION_SECONDS;
    }

    /**
     * clearLastFrame is ignored, since no frame is ever shown; always returns 0.
     */
    public int stopPlay(boolean clearLastFrame) {
        handler.removeCallbacks(tick);
        url = null;
        playing = false;
        begun = false;
        positionSeconds = 0;
        return 0;
    }

    /** Sends the event on the main thread, as the SDK does, unless the url has changed meanwhile. */
    private void event(final int code, final Bundle param) {
        final String forUrl = url;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && forUrl != null && forUrl.equals(url)) {
                    listener.onPlayEvent(TXVodPlayer.this, code, param);
                }
            }
        });
    }
}

/*
 * Wraps a TXVodPlayer in a FrameLayout that stacks the video surface, a watermark grid, two
 * control sets and a replay button. Both control sets are wired to the same play and seek
 * handlers, and setFullScreenMode decides which one is visible. Progress reaches the controls in
 * two ways: through player progress events and through a one-second ticker started by startPlay or
 * resume, and both are held back while the user drags. The drag rule reads mAllowDrag, mCompleted
 * and mStudyRecordTime, which callers set before playback. release stops playback, destroys the
 * video view and drops the listeners.
 */
package com.galmetra.android.defaults.app.business.comp.video.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * The course video player: a Tencent VOD player with inline and full-screen controls, a
 * watermark grid and a replay button. Positions are in seconds. Dragging the progress bar past
 * the learned position (setStudyRecordTime) is refused unless dragging is allowed or the chapter
 * is completed; the listener learns whether a drag was allowed.
 */
public class TxSuperVideoView extends FrameLayout {

    public interface OnPlayEventListener {
        void onPrepared();

        void onStartPlay();

        void onCompletion();

        void onPause();

        void onNetStatus(Bundle status);
    }

    public interface OnSeekbarChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartDrag(SeekBar seekBar);

        /**
         * allowDrag reports whether the drop position was kept or the seek was pulled back to the
         * learned position.
         */
        void onStopDrag(SeekBar seekBar, boolean allowDrag);
    }

    // LiteAV VOD event codes and progress keys.
    static final int PLAY_EVT_PLAY_BEGIN = 2004;
    static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    static final int PLAY_EVT_PLAY_END = 2006;
    static final int PLAY_EVT_VOD_PLAY_PREPARED = 2013;
    static final String EVT_PLAY_PROGRESS = "EVT_PLAY_PROGRESS";
    static final String EVT_PLAY_DURATION = "EVT_PLAY_DURATION";

    /**
     * Interval between ticker runs, in milliseconds.
     */
    private static final long TICK_MS = 1000;

    private TXVodPlayer mPlayer;
    private TXCloudVideoView mVideoView;
    private TxVodControllerSmall mSmallController;
    private TxVodControllerLarge mLargeController;
    private GridView mWaterMarkGridView;
    private TextView mReplayBtn;

    private OnPlayEventListener mOnPlayEventListener;
    private OnSeekbarChangeListener mOnSeekbarChangeListener;

    private String mUrl;
    private String mTitle;
    private boolean mFullScreen;
    /**
     * Dragging is unrestricted by default; setAllowDrag(false) turns on the limit at
     * mStudyRecordTime.
     */
    private boolean mAllowDrag = true;
    private boolean mCompleted;
    private int mStudyRecordTime;
    /**
     * The position where the user last released the thumb. It is kept even when the seek was
     * limited, so callers can see where the user tried to go.
     */
    private int mStopDragPosition;
    /**
     * Duration taken from progress events. A value of 0 means unknown, and getDuration then asks
     * the player instead.
     */
    private int mDuration;
    /**
     * True while a finger is on either seek bar. Progress updates are skipped during that time, so
     * the thumb is not pulled away in the middle of a drag.
     */
    private boolean mTracking;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every TICK_MS as long as the player and the url exist. pause, stopPlay, the
     * end event and detaching from the window remove it.
     */
    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null && mUrl != null) {
                updateProgress(getCurrentPosition(), getDuration());
                mHandler.postDelayed(this, TICK_MS);
            }
        }
    };

    public TxSuperVideoView(Context context) {
        super(context);
        init(context);
    }

    public TxSuperVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TxSuperVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        mVideoView = new TXCloudVideoView(context);
        addView(mVideoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mWaterMarkGridView = new GridView(context);
        mWaterMarkGridView.setNumColumns(3);
        mWaterMarkGridView.setEnabled(false);
        mWaterMarkGridView.setVisibility(View.GONE);
        addView(mWaterMarkGridView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mSmallController = new TxVodControllerSmall(context);
        addView(mSmallController, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLargeController = new TxVodControllerLarge(context);
        mLargeController.setVisibility(View.GONE);
        addView(mLargeController, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mReplayBtn = TxVodController.text(context, context.getString(R.string.appui_video_replay));
        mReplayBtn.setVisibility(View.GONE);
        addView(mReplayBtn, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mReplayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mReplayBtn.setVisibility(View.GONE);
                startPlay();
            }
        });

        wire(mSmallController);
        wire(mLargeController);
        // Entering full screen notifies the small controller first and then swaps the controls and
        // the orientation; the large controller's button only switches back.
        mSmallController.mFullScreenBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSmallController.notifyFullScreenClick();
                setFullScreenMode(true);
            }
        });
        mLargeController.mFullScreenBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setFullScreenMode(false);
            }
        });

        // In the layout editor no player is created, so mPlayer stays null; the methods that use
        // it check for null.
        if (isInEditMode()) {
            return;
        }
        mPlayer = new TXVodPlayer(context);
        mPlayer.setPlayerView(mVideoView);
        mPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
                handlePlayEvent(event, param);
            }

            @Override
            public void onNetStatus(TXVodPlayer player, Bundle status) {
                if (mOnPlayEventListener != null) {
                    mOnPlayEventListener.onNetStatus(status);
                }
            }
        });
    }

    /**
     * Attaches the same play toggle and drag rule to a controller, so the small and large controls
     * behave alike.
     */
    private void wire(TxVodController controller) {
        controller.mPlayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    pause();
                } else if (mPlayer != null && mUrl != null) {
                    mPlayer.resume();
                    setPlayingUi(mPlayer.isPlaying());
                    // The ticker is removed before it is posted, so repeated resumes never leave
                    // two tickers running at once.
                    mHandler.removeCallbacks(mTicker);
                    mHandler.post(mTicker);
                }
            }
        });
        controller.mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mOnSeekbarChangeListener != null) {
                    mOnSeekbarChangeListener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTracking = true;
                if (mOnSeekbarChangeListener != null) {
                    mOnSeekbarChangeListener.onStartDrag(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mTracking = false;
                int target = seekBar.getProgress();
                mStopDragPosition = target;
                // For example, with dragging off, the chapter not completed and 120 s learned,
                // releasing at 300 seeks to 120 and reports false, while releasing at 90 seeks to
                // 90 and reports true.
                boolean allowed = mAllowDrag || mCompleted || target <= mStudyRecordTime;
                seekTo(allowed ? target : mStudyRecordTime);
                if (mOnSeekbarChangeListener != null) {
                    mOnSeekbarChangeListener.onStopDrag(seekBar, allowed);
                }
            }
        });
    }

    /**
     * Maps player events to the controls and the listener; only progress events carry data, which
     * is read from param.
     */
    void handlePlayEvent(int event, Bundle param) {
        switch (event) {
            case PLAY_EVT_VOD_PLAY_PREPARED:
                if (mOnPlayEventListener != null) {
                    mOnPlayEventListener.onPrepared();
                }
                break;
            case PLAY_EVT_PLAY_BEGIN:
                setPlayingUi(true);
                if (mOnPlayEventListener != null) {
                    mOnPlayEventListener.onStartPlay();
                }
                break;
            case PLAY_EVT_PLAY_PROGRESS:
                if (param != null) {
                    int duration = param.getInt(EVT_PLAY_DURATION, 0);
                    // A zero or missing duration keeps the last known value instead of resetting
                    // it.
                    if (duration > 0) {
                        mDuration = duration;
                    }
                    updateProgress(param.getInt(EVT_PLAY_PROGRESS, 0), getDuration());
                }
                break;
            case PLAY_EVT_PLAY_END:
                setPlayingUi(false);
                mHandler.removeCallbacks(mTicker);
                if (mOnPlayEventListener != null) {
                    mOnPlayEventListener.onCompletion();
                }
                break;
            default:
                break;
        }
    }

    private void updateProgress(int position, int duration) {
        if (mTracking) {
            return;
        }
        // Both controllers are updated, so the hidden one already shows the current position when
        // full screen is toggled.
        mSmallController.updateProgress(position, duration);
        mLargeController.updateProgress(position, duration);
    }

    private void setPlayingUi(boolean playing) {
        mSmallController.setPlaying(playing);
        mLargeController.setPlaying(playing);
    }

    /** The video to play, its title for the controls and its cover (kept for the poster). */
    public void setPlayInfo(String url, String title, String coverUrl) {
        // mDuration is reset so that the previous video's length is not used for the new one until
        // fresh data arrives.
        mUrl = url;
        mTitle = title;
        mDuration = 0;
        mSmallController.setTitle(title);
        mLargeController.setTitle(title);
    }

    public void startPlay() {
        if (mPlayer == null || mUrl == null || mUrl.isEmpty()) {
            return;
        }
        mReplayBtn.setVisibility(View.GONE);
        // Only a zero result from startPlay counts as started here; any other result leaves the
        // controls and the ticker as they were.
        if (mPlayer.startPlay(mUrl) == 0) {
            setPlayingUi(mPlayer.isPlaying());
            mHandler.removeCallbacks(mTicker);
            mHandler.post(mTicker);
        }
    }

    /**
     * Also notifies the listener, so callers learn of pauses made with the play button as well as
     * of their own calls.
     */
    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
        setPlayingUi(false);
        mHandler.removeCallbacks(mTicker);
        if (mOnPlayEventListener != null) {
            mOnPlayEventListener.onPause();
        }
    }

    public void stopPlay() {
        mHandler.removeCallbacks(mTicker);
        if (mPlayer != null) {
            mPlayer.stopPlay(true);
        }
        setPlayingUi(false);
    }

    /**
     * Stops playback, destroys the video surface and clears both listeners, so later player events
     * find no listener to call.
     */
    public void release() {
        stopPlay();
        mVideoView.onDestroy();
        mOnPlayEventListener = null;
        mOnSeekbarChangeListener = null;
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    /**
     * The controls are refreshed right after the seek, using the position the player reports at
     * that moment.
     */
    public void seekTo(int seconds) {
        if (mPlayer != null) {
            mPlayer.seek(seconds);
            updateProgress(getCurrentPosition(), getDuration());
        }
    }

    public int getCurrentPosition() {
        return mPlayer == null ? 0 : (int) mPlayer.getCurrentPlaybackTime();
    }

    /**
     * Prefers the duration from progress events and falls back to the player's own value,
     * truncated to whole seconds.
     */
    public int getDuration() {
        if (mDuration > 0) {
            return mDuration;
        }
        return mPlayer == null ? 0 : (int) mPlayer.getDuration();
    }

    public int getStopDragPosition() {
        return mStopDragPosition;
    }

    public void setAllowDrag(boolean allowDrag) {
        this.mAllowDrag = allowDrag;
    }

    /**
     * A null value counts as not completed.
     */
    public void setCompleted(Boolean completed) {
        this.mCompleted = completed != null && completed;
    }

    /**
     * A null value counts as 0, so with dragging off and the chapter not completed, only a seek to
     * 0 is accepted until a real time is set.
     */
    public void setStudyRecordTime(Integer seconds) {
        this.mStudyRecordTime = seconds == null ? 0 : seconds;
    }

    /** Full screen turns the screen to landscape and shows the large controls. */
    public void setFullScreenMode(boolean fullScreen) {
        // When no Activity is found in the context chain, only the controls are swapped and the
        // orientation stays as it is.
        mFullScreen = fullScreen;
        mSmallController.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        mLargeController.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
        Activity activity = findActivity(getContext());
        if (activity != null) {
            activity.setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public boolean isFullScreenMode() {
        return mFullScreen;
    }

    public void setReplayVisibility(int visibility) {
        mReplayBtn.setVisibility(visibility);
    }

    public void setWaterMarkVisibility(int visibility) {
        mWaterMarkGridView.setVisibility(visibility);
    }

    public GridView getWaterMarkGridView() {
        return mWaterMarkGridView;
    }

    public TxVodControllerSmall getVodSmallController() {
        return mSmallController;
    }

    public TxVodControllerLarge getVodLargeController() {
        return mLargeController;
    }

    public void setOnPlayEventListener(OnPlayEventListener listener) {
        this.mOnPlayEventListener = listener;
    }

    public void setOnSeekbarChangeListener(OnSeekbarChangeListener listener) {
        this.mOnSeekbarChangeListener = listener;
    }

    /**
     * Stops the ticker when the view leaves the window, so the handler keeps no pending callback
     * for this view.
     */
    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mTicker);
        super.onDetachedFromWindow();
    }

    /**
     * Walks the ContextWrapper chain, because a view's context may wrap the Activity; returns null
     * when the chain contains no Activity.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

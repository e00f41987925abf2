package com.galmetra.android.defaults.els.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Plays a list of audio urls with the platform MediaPlayer and keeps a play button, a seek bar and
 * the position and duration texts in step with it. Positions are in milliseconds.
 */
public class VoicePlayerUtil {

    public interface OnPlayListener {
        void onStartPlay(int position);

        void onPrepared();

        void onPlayCompleted();

        void onSourceError(int position);
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    private static final int PROGRESS_INTERVAL_MS = 1000;

    /**
     * Callbacks run on the main thread, as the views they touch require.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    private ArrayList<String> mVoiceList = new ArrayList<>();
    private int mCurrentIndex = -1;
    private boolean mPrepared;
    private boolean mAutoPlay = true;
    private ImageView mPlayBtn;
    private int mPauseIcon;
    private int mPlayIcon;
    private SeekBar mSeekBar;
    private TextView mCurrentTv;
    private TextView mDurationTv;
    private OnPlayListener mOnPlayListener;
    private OnSeekBarChangeListener mOnSeekBarChangeListener;

    /**
     * Reschedules itself only while playing, so a pause or completion ends the loop after one last
     * update.
     */
    private final Runnable mProgressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgressViews();
            if (isPlaying()) {
                mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public void setVoiceList(ArrayList<String> voiceList) {
        // Null becomes an empty list so the index checks in play() still hold. A non-null list is
        // kept as given, not copied.
        mVoiceList = voiceList == null ? new ArrayList<String>() : voiceList;
    }

    /** Whether the next url of the list starts when one ends. */
    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    /** The button shows pauseIcon while playing and playIcon otherwise. */
    public void setPlayBtn(ImageView playBtn, int pauseIcon, int playIcon) {
        mPlayBtn = playBtn;
        mPauseIcon = pauseIcon;
        mPlayIcon = playIcon;
        updatePlayBtn();
    }

    public void setSeekBar(SeekBar seekBar) {
        mSeekBar = seekBar;
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags seek; the updater's own setProgress calls come with fromUser
                // false. Before preparation there is nothing to seek.
                if (fromUser && mPrepared) {
                    mPlayer.seekTo(progress);
                }
                if (mCurrentTv != null) {
                    mCurrentTv.setText(formatTime(progress));
                }
                if (mOnSeekBarChangeListener != null) {
                    mOnSeekBarChangeListener.onProgressChanged(bar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (mOnSeekBarChangeListener != null) {
                    mOnSeekBarChangeListener.onStartTrackingTouch(bar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (mOnSeekBarChangeListener != null) {
                    mOnSeekBarChangeListener.onStopTrackingTouch(bar);
                }
            }
        });
    }

    public void setVoiceCurrentProgressTv(TextView currentTv) {
        mCurrentTv = currentTv;
    }

    public void setVoiceDurationTv(TextView durationTv) {
        mDurationTv = durationTv;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        mOnPlayListener = listener;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mOnSeekBarChangeListener = listener;
    }

    /** Starts the item at this index of the list from its beginning. */
    public void play(final int index) {
        if (index < 0 || index >= mVoiceList.size()) {
            return;
        }
        // The old player goes first, which also clears mPrepared until the new one reports ready.
        releasePlayer();
        mCurrentIndex = index;
        // Fires before preparation; onPrepared follows once the source is ready.
        if (mOnPlayListener != null) {
            mOnPlayListener.onStartPlay(index);
        }
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mSeekBar != null) {
                    // The bar's range is the duration in ms, the same unit as getCurrentPosition.
                    mSeekBar.setMax(mp.getDuration());
                }
                if (mDurationTv != null) {
                    mDurationTv.setText(formatTime(mp.getDuration()));
                }
                if (mOnPlayListener != null) {
                    mOnPlayListener.onPrepared();
                }
                // Started before the button update, since the icon is chosen from isPlaying().
                mp.start();
                updatePlayBtn();
                mHandler.post(mProgressUpdater);
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // One last update; isPlaying() is now false, so the button shows the play icon.
                updateProgressViews();
                updatePlayBtn();
                if (mOnPlayListener != null) {
                    mOnPlayListener.onPlayCompleted();
                }
                // After the last item playback stops, whatever mAutoPlay says.
                if (mAutoPlay && mCurrentIndex + 1 < mVoiceList.size()) {
                    play(mCurrentIndex + 1);
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mOnPlayListener != null) {
                    mOnPlayListener.onSourceError(index);
                }
                // Reports the index this player was made for. Returning true marks the error
                // handled, so MediaPlayer does not go on to call the completion listener.
                return true;
            }
        });
        try {
            mPlayer.setDataSource(mVoiceList.get(index));
            mPlayer.prepareAsync();
        } catch (Exception e) {
            // A source that cannot be set is reported like a playback error; the player stays
            // unprepared.
            if (mOnPlayListener != null) {
                mOnPlayListener.onSourceError(index);
            }
        }
    }

    /** Resumes the paused item, or starts the first one. */
    public void play() {
        // A player that is still preparing is left alone; it starts itself in onPrepared.
        if (mPlayer != null && mPrepared) {
            mPlayer.start();
            updatePlayBtn();
            mHandler.post(mProgressUpdater);
        } else if (mPlayer == null) {
            // With no player, the last index is replayed from its start, or the first item when
            // none was played.
            play(Math.max(0, mCurrentIndex));
        }
    }

    public void pause() {
        if (isPlaying()) {
            mPlayer.pause();
        }
        updatePlayBtn();
    }

    public boolean isPlaying() {
        return mPlayer != null && mPrepared && mPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return mPlayer != null && mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mPlayer != null && mPrepared ? mPlayer.getDuration() : 0;
    }

    public void release() {
        releasePlayer();
        // Resetting the index makes the next play() start at the first item.
        mCurrentIndex = -1;
    }

    private void releasePlayer() {
        // Stops the updater before release so it never reads a released player.
        mHandler.removeCallbacks(mProgressUpdater);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        updatePlayBtn();
    }

    private void updateProgressViews() {
        int position = getCurrentPosition();
        if (mSeekBar != null) {
            mSeekBar.setProgress(position);
        }
        if (mCurrentTv != null) {
            mCurrentTv.setText(formatTime(position));
        }
    }

    private void updatePlayBtn() {
        if (mPlayBtn != null) {
            mPlayBtn.setImageResource(isPlaying() ? mPauseIcon : mPlayIcon);
        }
    }

    /** 65000 ms shows as "01:05". */
    private static String formatTime(int millis) {
        // Negative times show as "00:00"; minutes are not capped, so 3,700,000 ms shows as
        // "61:40".
        int seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}

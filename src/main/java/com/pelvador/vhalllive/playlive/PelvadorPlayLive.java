/*
 * Drives a native live-stream player and routes its callbacks to playback. The constructor
 * registers a LiveObs around this object with the native player, which then reports events through
 * notifyEvent, decoded video through notifyVideoData and PCM audio through notifyAudioData. Events
 * are posted to the handler and processed on its thread: a connect event sets isWatching,
 * disconnect and receive errors stop native receiving, and the decoded-audio format event creates
 * the AudioPlay, after which each event goes to the delegate. Video and audio data are passed
 * straight to the play view and AudioPlay on the calling thread. setWatchParam must precede
 * startPlay.
 */
package com.pelvador.vhalllive.playlive;

import android.media.AudioFormat;
import android.os.Handler;
import android.os.Message;

import com.pelvador.jni.PelvadorLiveApi;
import com.pelvador.jni.PelvadorLiveApiHelper;
import com.pelvador.vhalllive.common.LiveObs;
import com.pelvador.vhalllive.common.LiveParam;
import com.pelvador.vhalllive.common.LogManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PelvadorPlayLive implements LiveObs.LiveCallback {
    private final String TAG = "PelvadorPlayLive";
    private AudioPlay mAudioPlay = null;
    private GLPlayInterface mPlayView = null;
    private PelvadorLiveApi mNativeLive = null;
    private PelvadorPlayEventDelegate mPelvadorPlayEventDelegate = null;
    private LiveParam.WatchParam mParam = null;
    // 是否在播放中
    private boolean isWatching = false;
    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs PelvadorPlayLive.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 观看/播放开始
                case LiveObs.OK_WatchConnect:
                    isWatching = true;
                    break;
                // 观看/播放断开
                case LiveObs.ERROR_WatchConnect:
                // 观看/播放结束(重连结束了)
                case LiveObs.ERROR_Recv:
                    // Stopping receive here leaves any audio track in place; stopPlay tears down
                    // both.
                    isWatching = false;
                    mNativeLive.StopRecv();
                    break;
                // 解码后的音频格式
                case LiveObs.INFO_Decoded_Audio:
                    // The payload is a JSON object whose sample size and channel count are mapped
                    // onto AudioFormat constants, reusing the same variables. Any size other than
                    // 16 becomes 8-bit PCM and any channel count other than 1 becomes stereo, so
                    // {"bitsPerSample":16,"numOfChannels":2,"samplesPerSecond":44100} starts a
                    // 16-bit stereo track at 44100 Hz. A malformed string is logged and no track
                    // is created.
                    String audioFormat = (String) msg.obj;
                    LogManager.e(TAG, "INFO_Decoded_Audio------------>" + audioFormat);
                    int bitsPerSample = 16;
                    int numOfChannels = 1;
                    int samplesPerSecond = 48000;
                    try {
                        JSONObject outputFormat = new JSONObject(audioFormat);
                        bitsPerSample = outputFormat.optInt("bitsPerSample");
                        numOfChannels = outputFormat.optInt("numOfChannels");
                        samplesPerSecond = outputFormat.optInt("samplesPerSecond");
                        if (bitsPerSample == 16) {
                            bitsPerSample = AudioFormat.ENCODING_PCM_16BIT;
                        } else {
                            bitsPerSample = AudioFormat.ENCODING_PCM_8BIT;
                        }
                        if (numOfChannels == 1) {
                            numOfChannels = AudioFormat.CHANNEL_OUT_MONO;
                        } else {
                            numOfChannels = AudioFormat.CHANNEL_OUT_STEREO;
                        }
                        LogManager.e(TAG, "sampleRate:" + samplesPerSecond + "numOfChannels:" + numOfChannels + "bitsPerSameple:" + bitsPerSample);
                        startAudioPlay(samplesPerSecond, numOfChannels, bitsPerSample);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Runs after the cases above, so the delegate sees each event once its local effect
            // has been applied.
            if (mPelvadorPlayEventDelegate != null) {
                mPelvadorPlayEventDelegate.onEvent(msg.what, msg.obj.toString());
            }
        }
    };

    public PelvadorPlayLive() {
        // Registering the observer wires this object's LiveCallback methods to the native player's
        // callbacks.
        mNativeLive = PelvadorLiveApiHelper.getNativeLivePlayer();
        mNativeLive.AddPlayerObs(new LiveObs(this));
    }

    public void setPelvadorPlayEventDelegate(PelvadorPlayEventDelegate vd) {
        mPelvadorPlayEventDelegate = vd;
    }

    /**
     * 设置播放控件
     * @param playView
     */
    public void setPlayView(GLPlayInterface playView) {
        mPlayView = playView;
    }

    public int setMonitorLogParam(String appId) {
        return mNativeLive.SetMonitorLogParam(appId);
    }

    public void setWatchParam(LiveParam.WatchParam param) {
        mParam = param;
    }

    public boolean getIsWatching() {
        return isWatching;
    }

    /**
     * Returns 0 when no native player is held.
     */
    public int GetRealityBufferTime() {
        if (mNativeLive != null) {
            return mNativeLive.GetRealityBufferTime();
        } else {
            return 0;
        }
    }
    /**
     * 开始播放
     * @param url       播放地址
     * @return          -1 失败
     */
    public int startPlay(String url) {
        // Applies the watch parameters before the URL is checked, so mParam must be set
        // beforehand; -1 is returned if the native side rejects them or the URL is null, otherwise
        // the StartRecv result.
        if (mNativeLive.SetParam(mParam.getParamStr(), PelvadorLiveApi.LiveCreateType.kLivePlayer.getValue()) < 0) {
            return -1;
        }
        if (url == null) {
            return -1;
        }
        return mNativeLive.StartRecv(url);
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        isWatching = false;
        mNativeLive.StopRecv();
        stopAudioPlay();
    }

    private void startAudioPlay(int sampleRate, int numOfChannels, int bitsPerSample) {
        // A track is created only once; later format events are ignored until stopAudioPlay clears
        // it.
        if (mAudioPlay == null) {
            mAudioPlay = new AudioPlay();
            mAudioPlay.init(sampleRate, numOfChannels, bitsPerSample);
        }
    }

    private void stopAudioPlay() {
        isWatching = false;
        if (mAudioPlay != null) {
            mAudioPlay.destroy();
            mAudioPlay = null;
        }
    }

    @Override
    public void notifyEvent(int major_key, String minor_key) {
        if (handler != null) {
            try {
                // Posting rather than handling here moves event processing onto the handler's
                // looper thread.
                Message msg = new Message();
                msg.what = major_key;
                msg.obj = minor_key;
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void notifyVideoData(byte[] data) {
        if (mPlayView != null && mPlayView.isReady()) {
            mPlayView.playView(data);
        }
    }

    @Override
    public void onH264Video(byte[] data, int len, int frametype) {

    }

    @Override
    public int notifyAudioData(byte[] data, int len) {
        // Audio that arrives before the INFO_Decoded_Audio event has created the track is
        // dropped.
        AudioPlay audioPlay = mAudioPlay;
        // The field is read once into a local, so a concurrent stopAudioPlay that nulls it cannot
        // take effect between the check and the write.
        if (audioPlay != null && audioPlay.isInitOK()) {
            audioPlay.play(data, len);
        }
        return 1;
    }

    public interface PelvadorPlayEventDelegate {
        void onEvent(int msg, String data);
    }
}

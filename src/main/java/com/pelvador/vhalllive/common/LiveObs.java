/*
 * Receives callbacks from the native library and forwards them to a LiveCallback observer, while
 * also owning the hardware VideoDecoder used on the hardware-decode path. onEvent closes the
 * decoder on init or destroy events before passing each event on. onHWDecodeVideo builds the
 * decoder from the frame size when none exists and feeds it frames, and getHWDecodeVideo pulls a
 * decoded frame into the static videoInfo holder. The decoder belongs to one instance, but
 * videoInfo is static and shared by all instances. The raw video, raw audio and H.264 callbacks
 * only pass data through, doing nothing (or returning -1 for audio) when no observer is set.
 */
package com.pelvador.vhalllive.common;

import com.pelvador.vhalllive.playlive.VideoDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个类用于处理so库中的回调
 */
public class LiveObs {
    private static final String TAG = "LiveObs";
    //------------------------------------------------
    //等于引擎内部的HWDecoder_Video_Init事件类型
    public static final int HWDecoder_Video_Init = 0x65;        //用于SDK内部使用，
    //等于引擎内部的HWDecoder_Video_Destory事件类型
    public static final int HWDecoder_Video_Destory = 0x66;        //用于SDK内部使用，

    //等于引擎内部的Recv_Stream_Type事件类型
    public static final int Recv_Stream_Type = 0x11;        //直播流类型
    //------------------------------------------------

    /*
     * 错误代码
     */
    public static final int OK_PublishConnect = 0;//推流鉴权成功
    public static final int ERROR_PublishConnect = 1;//推流鉴权失败
    public static final int OK_WatchConnect = 2;//拉流鉴权成功
    public static final int ERROR_WatchConnect = 3;//拉流鉴权失败
    public static final int StartBuffering = 4;//开始缓冲
    public static final int StopBuffering = 5;//停止缓冲
    public static final int ERROR_Param = 6;//拉流参数错误
    public static final int ERROR_Recv = 7;//拉流接受错误
    public static final int ERROR_Send = 8;//推流发送错误
    public static final int INFO_Speed_Upload = 9;//上传速率
    public static final int INFO_Speed_Download = 10;//下载速率
    public static final int INFO_NetWork_Status = 11;//网络状态
    public static final int INFO_Decoded_Video = 12;//视频解码后实际帧率
    public static final int INFO_Decoded_Audio = 13;//音频解码后实际帧率
    public static final int Upload_Network_Exception = 14;//推流发送出现网络严重拥堵
    public static final int Upload_Network_OK = 15;//推流发送恢复网络正常

    //CDN切换
    public static final int CDN_Start_Switch = 0x10;
    public static final int VIDEO_QUEUE_FULL = 0x12;                    //视频缓存队列满
    public static final int AUDIO_QUEUE_FULL = 0x13;                    //音频缓存队列满
    public static final int VIDEO_ENCODE_BUSY = 0x14;                    //编码繁忙
    public static final int VIDEO_ENCODE_OK = 0x15;                        //编码可继续
    public static final int RECONNECTING = 0x16;    //重连中
    /**
     * 回调的amf数据是音视频输出发送丢弃某些数据的起始标记amf数据
     */
    public static final int ONCUEPOINT_AMF_MSG = 0x17;
    /**
     * Shares the value 0x65 with HWDecoder_Video_Init, so an event carrying this code takes the
     * decoder-closing branch in onEvent.
     */
    public static final int AUDIO_RECORD_INIT_ERROR = 0x65;        //音频录制初始化失败
    private LiveCallback mObserver = null;
    /**
     * Static, so it is shared by every LiveObs. The first onHWDecodeVideo call creates it, and
     * each successful getHWDecodeVideo returns this same object rather than a new one.
     */
    public static DecodeVideoInfo videoInfo;
    /**
     * Null until the first onHWDecodeVideo frame, and set back to null after a close or a failed
     * init.
     */
    private VideoDecoder mVideoDecoder = null;

    public LiveObs() {

    }

    public LiveObs(LiveCallback observer) {
        mObserver = observer;
    }

    public void setCallback(LiveCallback observer) {
        mObserver = observer;
    }

    /**
     * Decoder lifecycle events are handled first; then every event, including those two, is passed
     * to the observer unchanged.
     */
    public void onEvent(int Event, String action) {
        if (Event == HWDecoder_Video_Init) {
            LogManager.i(TAG, "HWDecoder_Video_Init------------>" + action);

            try {
                // If action does not parse as JSON, the catch skips the close below and the
                // current decoder is kept.
                JSONObject params = new JSONObject(action);
                // Closing here makes the next onHWDecodeVideo call build a new decoder from the
                // new width and height.
                if (mVideoDecoder != null) {
                    LogManager.i(TAG, "HWDecoder_Video_Init will close");
                    mVideoDecoder.close();
                    mVideoDecoder = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (Event == HWDecoder_Video_Destory) {
            LogManager.i(TAG, "HWDecoder_Video_Destory------------>" + action);
            if (mVideoDecoder != null) {
                mVideoDecoder.close();
                mVideoDecoder = null;
            }
        }
        if (mObserver != null) {
            mObserver.notifyEvent(Event, action);
        }

    }

    ;

    public void onRawVideo(byte[] videoData, int width, int height, int frameSize) {
        if (mObserver != null) {
            mObserver.notifyVideoData(videoData);
        }
    }

    ;

    /**
     * Returns the observer's result, or -1 when no observer is set.
     */
    public int onRawAudio(byte[] audioData, int size) {
        if (mObserver != null) {
            return mObserver.notifyAudioData(audioData, size);
        }
        return -1;
    }

    ;

    public void onH264Video(byte[] videoData, int width, int height) {
        if (mObserver != null) {
            mObserver.onH264Video(videoData, width, height);
        }


    }

    /**
     * The first frame after a close creates and initialises the decoder from width and height.
     * Later frames reuse it until an init or destroy event closes it.
     */
    public int onHWDecodeVideo(byte[] videoData, int videoSize, int width, int height, long ts) {
        // Created before any decoder can exist, so getHWDecodeVideo never passes a null holder
        // while a decoder is set.
        if (videoInfo == null)
            videoInfo = new DecodeVideoInfo();
        LogManager.d(TAG, "onHWDecodeVideo.");
        // 还没创建VideoDecoder
        int ret = 0;
        if (mVideoDecoder == null) {
            mVideoDecoder = new VideoDecoder(width, height);
            ret = mVideoDecoder.init();
            // A non-zero init result drops the decoder and resets ret to 0, so this frame reports
            // 0 and the next frame tries init again.
            if (ret != 0) {
                LogManager.d(TAG, "decoder init failed.");
                mVideoDecoder.close();
                mVideoDecoder = null;
                ret = 0;
            } else {
                LogManager.i(TAG, "VideoDecoder Init success");
            }
        }

        // The result is 1 when Decode accepts the frame and 0 otherwise. For example, a failed
        // init leaves the decoder null, so the method returns 0 without decoding.
        if (mVideoDecoder != null) {
            if (mVideoDecoder.Decode(videoData, ts)) {
                ret = 1;
            } else {
                ret = 0;
            }
        }
        return ret;
    }

    ;

    /**
     * 获取硬解码数据
     */
    public Object getHWDecodeVideo() {
        // A decoder only exists after onHWDecodeVideo has created videoInfo, so the argument below
        // is non-null here.
        if (mVideoDecoder != null) {
            int ret = mVideoDecoder.GetDecodeVideoFrame(videoInfo);
            // A negative result means no frame is available. Zero or positive returns the shared
            // videoInfo object itself.
            if (ret < 0) {
                LogManager.d(TAG, "getHWDecodeVideo failed.");
                return null;
            } else {
                LogManager.d(TAG, "getHWDecodeVideo successed.");
                return videoInfo;
            }
        } else {
            LogManager.d(TAG, "getHWDecodeVideo failed.");
            return null;
        }
    }
    /**
     * Plain field holder that is passed to VideoDecoder.GetDecodeVideoFrame and returned by
     * getHWDecodeVideo.
     */
    public static class DecodeVideoInfo {
        public byte[] data;
        public int size;
        public int mediaFormat;
        public int width;

        public int height;
        public long ts;
    }

    ;
    /**
     * Target of every forwarded callback; the value returned by notifyAudioData becomes the result
     * of onRawAudio.
     */
    public interface LiveCallback {
        void notifyEvent(int id, String data);

        void notifyVideoData(byte[] data);

        int notifyAudioData(byte[] data, int size);

        void onH264Video(byte[] data, int width, int height);

    }

}

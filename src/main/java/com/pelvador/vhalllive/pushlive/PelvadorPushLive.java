/*
 * Wraps a native live-push object to publish a stream. The constructor gets the native pusher,
 * registers this object as its observer through LiveObs and turns the mute flag off. Callers set
 * the config, camera, audio capture and delegate, then call startPublish, which hands the config
 * to native code and starts the push. Native events reach notifyEvent and are re-posted to a
 * Handler. There a connect success starts the camera and then audio capture, connect or send
 * errors tear everything down, and every event is then passed to the delegate. Encoded media and
 * audio tuning calls go straight through to the native object.
 */
package com.pelvador.vhalllive.pushlive;

import android.os.Handler;
import android.os.Message;

import com.pelvador.jni.PelvadorLiveApi;
import com.pelvador.jni.PelvadorLiveApiHelper;
import com.pelvador.vhalllive.common.LiveObs;
import com.pelvador.vhalllive.common.LiveParam;
import com.pelvador.vhalllive.common.LogManager;

public class PelvadorPushLive implements LiveObs.LiveCallback {
    private final String TAG = "PelvadorPushLive";
    private AudioCaptureAbstract mAudioCaptureAbstract = null;
    private LiveParam.PushParam mPushConfigParam = null;
    private PelvadorLiveApi mNativeLive = null;
    private PelvadorPushEventDelegate mPelvadorPushEventDelegate = null;
    private CameraInterface mCamera = null;
    private boolean isPublishing = false;
    /**
     * Static, so the 1500 ms throttle in startPublish spans all instances in the process; it
     * starts at 0, so the first call always passes the check.
     */
    static long oldTS;

    public interface PelvadorPushEventDelegate {
        public void onEvent(int nEvent, String param);
    }

    public int setMonitorLogParam(String log) {
        return mNativeLive.SetMonitorLogParam(log);
    }

    public PelvadorPushLive() {
        this.mNativeLive = PelvadorLiveApiHelper.getNativeLivePush();
        mNativeLive.AddPushObs(new LiveObs(this));
        setOpenMute(false);
    }

    public void setAudioCaptureAbstract(AudioCaptureAbstract audioCaptureAbstract) {
        this.mAudioCaptureAbstract = audioCaptureAbstract;
    }

    public void setPushConfigParam(LiveParam.PushParam pushConfigParam) {
        this.mPushConfigParam = pushConfigParam;
    }


    public void setPelvadorPushEventDelegate(PelvadorPushEventDelegate delegate) {
        this.mPelvadorPushEventDelegate = delegate;
    }

    public void setCameraView(CameraInterface camera) {
        this.mCamera = camera;
    }

    /**
     * The mute flag is static on AudioRecordThread, so setting it here affects every instance, and
     * each new PelvadorPushLive resets it to false.
     */
    public void setOpenMute(boolean use) {
        AudioRecordThread.setOpenMute(use);
    }

    public boolean getOpenMute(){
        return AudioRecordThread.getOpenMute();
    }

    public boolean getPublishStatus() {
        return isPublishing;
    }

    /**
     * Returns -1 for a null url, for a call within 1500 ms of the last call that passed the check,
     * or when SetParam is negative; otherwise it returns StartPublish's result. For example, calls
     * at 10000 and 11000 ms: the second is rejected and oldTS stays 10000, so a call at 11600
     * passes. mPushConfigParam must be set beforehand, since it is dereferenced without a check.
     */
    public int startPublish(String url) {

        if (null == url) {
            return -1;
        }
        long newTS = System.currentTimeMillis();
        if (newTS - oldTS < 1500) {
            return -1;
        } else {
            // oldTS is updated before SetParam, so a call that then fails still starts a new 1500
            // ms window.
            oldTS = newTS;
        }

        int valueSetParam = this.mNativeLive.SetParam(this.mPushConfigParam.getParamStr(), PelvadorLiveApi.LiveCreateType.kLivePublish.getValue());
        if (valueSetParam < 0) {
            return -1;
        }

        // The param state only picks a log line: 0 means the parameters are unchanged, -1 means
        // they were adjusted, and it logs the frame rate and the width and height for the pixel
        // type, -2 means the device does not support them. None of the cases stops the publish.
        int pushStates = mPushConfigParam.getParamState();
        switch (pushStates) {
            case 0:
                LogManager.d(TAG, "参数设置正常！");
                break;
            case -1:
                StringBuilder sb = new StringBuilder("参数设置被修改 frame_rate： ").append(mPushConfigParam.getFrame_rate());
                sb.append(" 宽：").append(LiveParam.getVideoWidth(mPushConfigParam.getPixel_type()));
                sb.append("高：").append(LiveParam.getVideoHeight(mPushConfigParam.getPixel_type()));
                LogManager.d(TAG, sb.toString());
                break;
            case -2:
                LogManager.e(TAG, "设备不支持此参数！！");
                break;
            default:
                break;
        }
        // Success here does not set isPublishing; that only happens when OK_PublishConnect arrives
        // through the handler.
        return this.mNativeLive.StartPublish(url);
    }

    /**
     * Each collaborator is null-checked, so this can run before setup or twice. The native push
     * stops first, then the camera, then audio capture.
     */
    public void stopPublish() {
        if (mNativeLive != null) {
            mNativeLive.StopPublish();
        }
        isPublishing = false;
        if (mCamera != null) {
            mCamera.stopPublish();
        }
        if (mAudioCaptureAbstract != null) {
            mAudioCaptureAbstract.stopAudioCapture();
        }
    }

    /**
     * The audio, video and H264 data callbacks from LiveObs do nothing here, and this one returns
     * 0; only notifyEvent is acted on.
     */
    @Override
    public int notifyAudioData(byte[] audioData, int length) {

        return 0;
    }

    @Override
    public void notifyVideoData(byte[] videoData) {

    }

    @Override
    public void onH264Video(byte[] videoData, int length, int type) {

    }

    /**
     * The event code and its string go into a Message, so the state changes and delegate calls run
     * on the handler's thread rather than the thread that calls notifyEvent.
     */
    @Override
    public void notifyEvent(int nEvent, String param) {
        if (handler != null) {
            try {
                Message msg = new Message();
                msg.what = nEvent;
                msg.obj = param;
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * The Handler is built without an explicit Looper, so it binds to the Looper of the thread
     * that constructs PelvadorPushLive; that thread must have one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // OK_PublishConnect marks publishing started; ERROR_PublishConnect and ERROR_Send tear
            // down camera, native push and audio, in slightly different orders.
            switch (msg.what){
                case LiveObs.OK_PublishConnect:
                    isPublishing = true;
                    if (mCamera != null) {
                        mCamera.startPublish();
                    }
                    //相机启动成功再激活音频
                    if (mAudioCaptureAbstract != null) {
                        // A false result means audio capture did not start; the camera, native
                        // push and audio are then stopped, even though connect succeeded.
                        boolean valueStart = mAudioCaptureAbstract.startAudioCapture();
                        if(!valueStart){
                            //发送报错消息,关闭直播流程
                            try {
                                // The failure is posted as AUDIO_RECORD_INIT_ERROR rather than
                                // handled inline, so the delegate hears it after this event's own
                                // callback.
                                Message msg1 = new Message();
                                msg1.what = LiveObs.AUDIO_RECORD_INIT_ERROR;
                                msg1.obj = "audio record init error!!!";
                                handler.sendMessage(msg1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (mCamera != null) {
                                mCamera.stopPublish();
                            }
                            //关闭推流
                            if (mNativeLive != null) {
                                mNativeLive.StopPublish();
                            }
                            //关闭音频
                            if (mAudioCaptureAbstract != null) {
                                mAudioCaptureAbstract.stopAudioCapture();
                            }
                            // isPublishing goes back to false after the teardown, so
                            // getPublishStatus does not report a session without audio.
                            isPublishing = false;
                        }
                    }
                    break;
                case LiveObs.ERROR_PublishConnect:
                    isPublishing = false;
                    if (mCamera != null) {
                        mCamera.stopPublish();
                    }
                    if (mNativeLive != null) {
                        mNativeLive.StopPublish();
                    }
                    if (mAudioCaptureAbstract != null) {
                        mAudioCaptureAbstract.stopAudioCapture();
                    }
                    break;
                case LiveObs.ERROR_Send:
                    isPublishing = false;
                    if (mCamera != null) {
                        mCamera.stopPublish();
                    }
                    if (mAudioCaptureAbstract != null) {
                        mAudioCaptureAbstract.stopAudioCapture();
                    }
                    if (mNativeLive != null) {
                        mNativeLive.StopPublish();
                    }
                    break;

                default:
                    break;
            }
            // Every event reaches the delegate, including those the switch ignores and the
            // AUDIO_RECORD_INIT_ERROR posted above. Teardown runs before the delegate is called.
            if (mPelvadorPushEventDelegate != null) {
                mPelvadorPushEventDelegate.onEvent(msg.what, msg.obj.toString());
            }
        }
    };

    /**
     * Raw audio is pushed without a result; with no native object the call does nothing.
     */
    public void pushAudioData(byte[] audioData, int length) {
        if (mNativeLive != null) {
            mNativeLive.PushAudioData(audioData, length);
        }
    }

    /**
     * Returns the native result, or -1 when there is no native object; format and ts are passed
     * through unchanged.
     */
    public int pushAACDataTs(byte[] audioData, int length, int format, long ts) {
        if (mNativeLive != null) {
            return mNativeLive.PushAACDataTs(audioData, length, format, ts);
        } else
            return -1;
    }

    /**
     * Same pattern as pushAACDataTs for H264 video: native result, or -1 without a native object.
     */
    public int pushH264DataTs(byte[] videoData, int length, int format, long ts) {
        if (mNativeLive != null) {
            return mNativeLive.PushH264DataTs(videoData, length, format, ts);
        } else
            return -1;
    }

    /**
     * Returns -1 when there is no native object, otherwise the native result for the new volume
     * factor.
     */
    public int setVolumeAmplificateSize(float volume) {
        if (mNativeLive != null) {
            return mNativeLive.SetVolumeAmplificateSize(volume);
        }
        return -1;
    }

    /**
     * Switches native noise cancelling on or off; -1 when there is no native object.
     */
    public int openNoiseCancelling(boolean open){
        if (mNativeLive != null) {
            return mNativeLive.OpenNoiseCancelling(open);
        }
        return -1;
    }
}

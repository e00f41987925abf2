/*
 * Captures audio by running an AudioRecordThread with the inherited sample rate and channel count
 * and relaying each chunk it delivers to the inherited data delegate, if one is set.
 */
package com.pelvador.vhalllive.pushlive;

import com.pelvador.vhalllive.common.LogManager;

public class VHAudioCapture extends AudioCaptureAbstract implements AudioRecordThread.AudioDataDelegate {
    private String TAG = "VHAudioCapture";
    private AudioRecordThread mAudioRecordThread = null;
    @Override
    public void onAudioData(byte[] audioData, int audioDataLength) {
        if (mDataDelegate != null){
            mDataDelegate.onAudioData(audioData,audioDataLength);
        }
    }

    @Override
    public boolean startAudioCapture() {
        // Returns true only when a new thread initialises and starts; while one exists, even one
        // whose init failed, it returns false until stopAudioCapture clears it.
        boolean result = false;
        if (mAudioRecordThread == null) {
            mAudioRecordThread = new AudioRecordThread();
            mAudioRecordThread.setDataDelegate(this);
            result = mAudioRecordThread.init(getSampleRate(),getChannelNum());
            if(result){
                mAudioRecordThread.start();
            }else{
                LogManager.e(TAG, "音频采集初始化失败！！！");
            }

        }
        return result;
    }

    @Override
    public boolean stopAudioCapture() {
        // Clearing the field lets a later start create a fresh thread; the result is always true.
        if (mAudioRecordThread != null) {
            mAudioRecordThread.stopThread();
            mAudioRecordThread = null;
        }
        return true;
    }
}

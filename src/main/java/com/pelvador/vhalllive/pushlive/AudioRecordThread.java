/*
 * Captures 16-bit PCM audio from the microphone on its own thread and passes each chunk it reads
 * to a delegate. init must run before start: it sizes a read buffer and a silent buffer of the
 * same size to the device minimum, then starts recording. run loops on reads until stopThread
 * clears the running flag or a read fails, then stops and releases the recorder. The static mute
 * flag is shared by every instance; while it is set, the silent buffer is sent in place of the
 * real one, with the same size.
 */
package com.pelvador.vhalllive.pushlive;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.pelvador.vhalllive.common.LogManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class AudioRecordThread extends Thread {
    static private final String TAG = "AudioRecordThread";

    private AtomicBoolean mIsRunning = new AtomicBoolean(false);

    private AudioRecord mAudioRecorder;
    private byte []mBuffer;
    private byte []mMuteBuffer;
    /**
     * Static, so muting one instance mutes every instance, including threads that are already
     * running.
     */
    private static boolean openMute = false;
    private int mSampleRate;
    private int mChannelConfig;
    private int mAudioFormat;


    private AudioDataDelegate dataDelegate = null;

    public void setDataDelegate(AudioDataDelegate delegate) {
        dataDelegate = delegate;
    }

    public static boolean getOpenMute() {
        return openMute;
    }

    public static void setOpenMute(boolean mute) {
        openMute = mute;
    }

    /**
     * Channel counts other than 1 and 2 fall back to stereo. The method returns true only if
     * recording actually started, and it leaves a recorder in place even when it returns false,
     * unless the device rejects the sample rate or channel setup.
     */
    public boolean init(int sampleRate, int channels) {
        mAudioRecorder = null;
        mSampleRate = sampleRate;

        switch (channels) {
        case 1:
            mChannelConfig = AudioFormat.CHANNEL_IN_MONO; break;
        case 2:
            mChannelConfig = AudioFormat.CHANNEL_IN_STEREO; break;
        default:
            mChannelConfig = AudioFormat.CHANNEL_IN_STEREO; break;
        }
        mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
        int min_buffer_size = AudioRecord.getMinBufferSize(mSampleRate, mChannelConfig, mAudioFormat);
        if (min_buffer_size <= 0)
            return false;
        mBuffer = new byte[min_buffer_size];
        // Java zero-fills new byte arrays, so this buffer holds PCM silence of the same length as
        // a real read.
        mMuteBuffer= new byte[min_buffer_size];
        mAudioRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
            mSampleRate, mChannelConfig, mAudioFormat, min_buffer_size);

        if (mAudioRecorder.getState() == AudioRecord.STATE_INITIALIZED)
            mAudioRecorder.startRecording();

        return (mAudioRecorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED);
    }

    @Override
    public void run() {
        if (mAudioRecorder.getState() == AudioRecord.STATE_INITIALIZED) {
            while(mIsRunning.get()) {
                // Negative results are error codes and end the loop. A zero-length read is still
                // passed on to the delegate.
                int size = mAudioRecorder.read(mBuffer, 0, mBuffer.length);
                if (size < 0) {
                    LogManager.e(TAG, "mAudioRecorder.read error");
                    break;
                }
                else {

                    if(openMute){
                        if (dataDelegate != null)
                            dataDelegate.onAudioData(mMuteBuffer, size);
                    }else{
                        if (dataDelegate != null)
                            dataDelegate.onAudioData(mBuffer, size);

                    }

                }
            }
        }

        // stop and release run on the recorder thread after the loop. Any exception is swallowed
        // so the fields below are still cleared.
        try {
            mAudioRecorder.stop();
            mAudioRecorder.release();
        } catch (Exception e) {

        }
        mAudioRecorder = null;
        mBuffer = null;
    }

    @Override
    public synchronized void start() {
        // Guarded by the flag, so a second call while the thread is running returns without
        // touching the thread.
        if (mIsRunning.get())
            return;

        mIsRunning.set(true);
        super.start();
    }

    public void stopThread() {
        // Only clears the flag. The loop ends after the current read returns, and the recorder is
        // released on the recorder thread, not here.
        mIsRunning.set(false);
    }

    public interface AudioDataDelegate {
        void onAudioData(byte[] data, int size);
    }
}

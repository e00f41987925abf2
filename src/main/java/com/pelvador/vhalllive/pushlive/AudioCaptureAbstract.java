package com.pelvador.vhalllive.pushlive;

/**
 * A source of PCM audio for a broadcast: it captures at the sample rate and channel count it is
 * given and hands each chunk to the data delegate.
 */
public abstract class AudioCaptureAbstract {

    protected AudioRecordThread.AudioDataDelegate mDataDelegate = null;
    private int mSampleRate = 16000;
    private int mChannelNum = 1;

    public void setDataDelegate(AudioRecordThread.AudioDataDelegate delegate) {
        mDataDelegate = delegate;
    }

    public void setAudioParam(int sampleRate, int channelNum) {
        mSampleRate = sampleRate;
        mChannelNum = channelNum;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public int getChannelNum() {
        return mChannelNum;
    }

    /** Starts capturing; false when the capture could not start. */
    public abstract boolean startAudioCapture();

    public abstract boolean stopAudioCapture();
}

package com.pelvador.vhalllive.pushlive;

/**
 * A source of PCM audio for a broadcast: it captures 16 kHz mono (the push parameters' default)
 * and hands each chunk to the data delegate.
 */
public abstract class AudioCaptureAbstract {

    protected AudioRecordThread.AudioDataDelegate mDataDelegate = null;
    /**
     * Fixed at 16000 Hz mono. Subclasses must capture in this format for getSampleRate and
     * getChannelNum to hold.
     */
    private final int mSampleRate = 16000;
    private final int mChannelNum = 1;

    public void setDataDelegate(AudioRecordThread.AudioDataDelegate delegate) {
        mDataDelegate = delegate;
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

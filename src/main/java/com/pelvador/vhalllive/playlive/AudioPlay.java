/*
 * Plays raw PCM audio through an AudioTrack in streaming mode: init builds and starts the track,
 * play writes buffers to it while the init flag is set, and destroy clears the flag before
 * stopping and releasing the track.
 */
package com.pelvador.vhalllive.playlive;

import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 播放音频
 * 使用<code>AudioTrack</code>播放
 */
public class AudioPlay {

	public static final int AUDIO_FRAME_SIZE = 4096;

	private AudioTrack mAudioTrack;
	private AtomicBoolean isInitOk = new AtomicBoolean(false);

	public void init(int sampleRate, int channelConfig, int audioFormat) {
		mAudioTrack = null;
		// The buffer is at least 4096 bytes; a smaller or negative (error) minimum is replaced by
		// it.
		int minBufferSize = android.media.AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
		if (AUDIO_FRAME_SIZE > minBufferSize){
			minBufferSize = AUDIO_FRAME_SIZE;
		}
		mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
				channelConfig, audioFormat, minBufferSize,
				AudioTrack.MODE_STREAM);
		mAudioTrack.play();
		isInitOk.set(true);
	}

	public boolean isInitOK(){
		return isInitOk.get();
	}

	public synchronized void play(byte[] data, int length){
		if (isInitOk.get()){
			mAudioTrack.write(data, 0, length);
		}
	}

	public synchronized void destroy(){
		isInitOk.set(false);
		if(mAudioTrack != null){
			mAudioTrack.stop();
			mAudioTrack.release();
			mAudioTrack = null;
		}
	}
}

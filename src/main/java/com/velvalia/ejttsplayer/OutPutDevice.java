/*
 * Plays synthesized audio through an Android AudioTrack set for 8000 Hz mono 16-bit PCM in
 * streaming mode. init must run first: play, write and stop do nothing while the track is null.
 * The engine callback forwards every chunk to write.
 */
package com.velvalia.ejttsplayer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.velvalia.ejtts.ByteBuffer;
import com.velvalia.ejtts.ITTSOutputVoiceProc;

class OutPutDevice implements ITTSOutputVoiceProc{
	private AudioTrack mDevice = null;

	public int init() {
		// The smallest buffer the platform accepts for this format, used as the track's buffer
		// size.
		int intSize = AudioTrack.getMinBufferSize(8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		// Releases a track from an earlier init so repeated calls do not hold two.
		if (mDevice != null) {
			mDevice.release();
		}
		mDevice = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, intSize, AudioTrack.MODE_STREAM);
		return 0;
	}
	
	public int play() {
		if (mDevice != null) {
			mDevice.play();
		}
		return 0;
	}

	public int write(byte[] audioData, int offsetInBytes, int sizeInBytes) {
		int error = 0;
		if (mDevice != null) {
			// Gives AudioTrack's result, the bytes written or a negative error code; the result is
			// 0 when no track exists.
			error = mDevice.write(audioData, offsetInBytes, sizeInBytes);
		}
		
		return error;
	}

	public int stop() {
		if (mDevice != null) {
			mDevice.stop();
		}
		
		return 0;
	}
	
	@Override
	public int callBackProc(long iSessionId, ByteBuffer pVoiceData, long iVoiceSize) {
		System.out.println("---iVoiceSize = " + iVoiceSize);
		// The write result is dropped, so the engine always gets 0.
		write(pVoiceData.arrBytes, 0, (int) iVoiceSize);
		return 0;
	}
	
}

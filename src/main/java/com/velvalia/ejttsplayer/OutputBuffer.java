/*
 * Engine output callback that copies each synthesized chunk into an AudioBuffer for another thread
 * to play. setBuffer must be called before synthesis starts, because callBackProc writes to
 * mAudioBuffer without a null check.
 */
package com.velvalia.ejttsplayer;

import android.util.Log;

import com.velvalia.ejtts.ByteBuffer;
import com.velvalia.ejtts.ITTSOutputVoiceProc;

class OutputBuffer implements ITTSOutputVoiceProc{
	AudioBuffer mAudioBuffer = null;
	VoiceCount mVoiceLen = null;
	AndroidSynthesizer mSynth = null;
	
	public int setBuffer(AudioBuffer audioBuffer){
		mAudioBuffer = audioBuffer;
		return 0;
	}

	@Override
	public int callBackProc(long lSessionID, ByteBuffer pVoiceData, long iVoiceSize) {
		
		mAudioBuffer.write(pVoiceData.arrBytes, (int)iVoiceSize);
		Log.i("AudioWrite", "iVoiceSize = " + iVoiceSize);
		
		return 0;
	}

}

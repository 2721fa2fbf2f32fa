/*
 * Writes each synthesized audio chunk to a PCM file, after logging its size and the buffer object.
 * The file is opened in append mode and closed on every callback, so output builds up across
 * chunks and across runs, and nothing here truncates it.
 */
package com.velvalia.ejttsplayer;

import android.annotation.SuppressLint;
import android.util.Log;

import com.velvalia.ejtts.ByteBuffer;
import com.velvalia.ejtts.ITTSOutputVoiceProc;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("SdCardPath")
class OutPut implements ITTSOutputVoiceProc {

	@Override
	public int callBackProc(long lSessionID, ByteBuffer pVoiceData, long iVoiceSize) {

		File f = new File("/sdcard/TTSDemo.pcm");

		try {
			f.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		Log.v("output iVoiceSize = ", iVoiceSize+"");
		String outStr = pVoiceData.toString();
		Log.v("outStr = ", outStr);
		
		try {
			FileOutputStream fps = new FileOutputStream(f, true);
			// Only the first iVoiceSize bytes of arrBytes are audio; the long is cast to int for
			// the write.
			fps.write(pVoiceData.arrBytes, 0, (int) iVoiceSize);
			fps.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return 0;
	}

}

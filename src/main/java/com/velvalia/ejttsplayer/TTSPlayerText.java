package com.velvalia.ejttsplayer;

import android.util.Log;

import com.velvalia.ejtts.ByteBuffer;
import com.velvalia.ejtts.ITTSInputTextProc;
import com.velvalia.ejtts.LongInt;

import java.io.UnsupportedEncodingException;

/**
 * @file TTSPlayerText
 * @brief implements text callback
 * */
class TTSPlayerText implements ITTSInputTextProc {

	/**
	 * This counter is never reset, so setText does not restart the reporting in callBackProc.
	 */
	public int nCount = 0 ; //用于区分调用回调函数次数
	private String ttsText = ""; //tts文本
	/**
     * @fn TTSPlayerText()
     * @brief constructor
     */
	TTSPlayerText(){
	}
	
	/**
     * @fn setText()
     * @brief set tts text
     * @param[in] text tts text
     * @return return 0
     */
	public int setText(String text){
		ttsText = text;
		return 0;
	}
	
	/**
     * @fn getText()
     * @brief get tts text
     * @return return tts text
     */
	public String getText(){
		return ttsText;
	}

	@Override
	/**
     * @fn callBackProc()
     * @brief text call back function
     * @return return 0
     */
	public int callBackProc(ByteBuffer pText, LongInt piSize) {

	    // Android's default charset is UTF-8, so these bytes match the UTF-8 length reported
	    // below.
	    pText.arrBytes = ttsText.getBytes();
		try {
			byte[] srcData = ttsText.getBytes("UTF-8");
			// The first call reports the whole text and every later call reports 0 bytes.
			if (nCount < 1) {
				piSize.nValue = srcData.length;
			} else {
				piSize.nValue = 0;
			}
			nCount++;

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		Log.i("AndroidSynthesizer", "TTSPlayerText complete!");
		return 0;
	}

}

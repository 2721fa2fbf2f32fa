package com.velvalia.ejttsplayer;

import com.velvalia.ejtts.ByteBuffer;
import com.velvalia.ejtts.ITTSInputTextProc;
import com.velvalia.ejtts.LongInt;

/**
 * @file TextInputCB
 * @brief implements text callback for tts input
 * */
class TextInputCB implements ITTSInputTextProc {

	private final String TAG = "TextInputCB";
	private final int TTS_READ_LIMIT = 1024;
	private String mStrContent;
	private byte[] mReadBytes;
	private byte[][] mArrayContent;
	private int mTotalCount;
	private int mCount = 0;
	
	/**
     * @fn TextInputCB()
     * @brief constructor
     */
	TextInputCB() {
	}
		
	/**
     * @fn setText()
     * @brief set input text stream
     * @return return 0
     */
	public int setText(String strContent) {
		
		mStrContent = strContent;
		// strContent must not be null. The bytes use the default charset, which is UTF-8 on
		// Android.
		mReadBytes = mStrContent.getBytes();
		
		int nTextLength = mReadBytes.length;
		// Chunk count is length / 1024 + 1. For example, 2500 bytes gives 3 chunks (1024, 1024,
		// 452), 2048 bytes gives 3 with an empty last chunk, and 0 bytes gives one empty chunk.
		int currentCount = nTextLength / TTS_READ_LIMIT + 1;
		
		mTotalCount = currentCount;
		
		mArrayContent = new byte[mTotalCount][];
		
		int nStart = 0;
		int nEnd = 0;
		
		for (int index = 0; index < mTotalCount; index++) {
			
			nEnd = nStart + TTS_READ_LIMIT;
		
			// This clamps the final chunk to the end of the text.
			if (nEnd >= nTextLength) {
				nEnd = nTextLength;
			}

			mArrayContent[index] = new byte[nEnd - nStart];
			
			System.arraycopy(mReadBytes, nStart, mArrayContent[index], 0, nEnd - nStart);
			
			nStart = nEnd;
		}
		
		return 0;
	}
	
	/**
     * @fn getText()
     * @brief get input string content
     * @return return the string content
     */
	public String getText() {
		return mStrContent;
	}

	@Override
	/**
     * @fn callBackProc()
     * @brief text call back function
     * @return return 0
     */
	public int callBackProc(ByteBuffer pText, LongInt piSize) {
				
		// mCount is not reset by setText, so each instance serves one text. An empty chunk reports
		// 0 just as the end does.
		if (mCount < mTotalCount) {
			byte[] byteText = mArrayContent[mCount];
			// pText.arrBytes must hold at least byteText.length bytes, up to 1024.
			System.arraycopy(byteText, 0, pText.arrBytes, 0, byteText.length);
			piSize.nValue = byteText.length;
		} else { // 已经小于等于0，那么该次tts会话设置为结束
			piSize.nValue = 0;
		}
		
		mCount++;
		
		return 0;
	}

}

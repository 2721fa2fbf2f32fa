package com.velvalia.ejtts;

/** 供引擎回调取得拼音具体信息的回调函数类 */
public interface ITTSSyllableProc {
	/** 回调函数, 功能与CALLBACK_TTS_GET_SYLLABLE定义一致 */
	public abstract int callBackProc(short sSyllableID, ByteBuffer byteText,
			long lTextSize, ByteBuffer script, long lScriptSize);
}

package com.velvalia.ejtts;

/** 供引擎回调取得文本输入信息的回调函数类 */
public interface ITTSInputTextProc {
	/** 回调函数, 功能与CALLBACK_TTS_INTPUT_TEXT定义一致 */
	public abstract int callBackProc(ByteBuffer byteInput, LongInt lBufferSize);
}

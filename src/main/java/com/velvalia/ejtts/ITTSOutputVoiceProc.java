package com.velvalia.ejtts;

/**供引擎回调取得语音波形数据的回调函数类*/
public interface ITTSOutputVoiceProc{
	/**回调函数，功能与CALLBACK_TTS_OUTPUT_VOICE定义一致*/
	public abstract int callBackProc(long lSessionId, ByteBuffer byteVoice, long lBufferSize);
}

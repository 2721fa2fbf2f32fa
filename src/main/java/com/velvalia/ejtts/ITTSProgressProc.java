package com.velvalia.ejtts;

/** 取得进度信息 */
public interface ITTSProgressProc {

	/** 回调函数，功能与CALLBACK_TTS_PROGRESS定义一致 */
	public abstract int callBackProc(long lSessionID, long lData);
}

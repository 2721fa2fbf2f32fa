package com.velvalia.ejtts;

/** 供引擎回调通知参数变化的回调函数类 */
public interface ITTSParamChangeProc {
	/** 回调函数，功能与CALLBACK_TTS_PARAM_CHANGE定义一致 */
	public abstract int callBackProc(JTTSParam jParam, long lSessionId);
}

package com.velvalia.ejtts;

/**供引擎回调使程序休眠的函数类*/
public interface ITTSSleepProc{
	/**回调函数，功能与CALLBACK_TTS_SLEEP定义一致*/
	public abstract int callBackProc();
}

package com.velvalia.ejtts;

/**
 * ITTSSessionGetData接口的回调函数对应到C引擎中的CALLBACK_TTS_SESSION_GETDATA，
 * 用于引擎取得session结束或app关闭时需要保存的数据。
 */

public interface ITTSSessionGetData {

	/** 回调函数，功能与CALLBACK_TTS_SESSION_GETDATA定义一致。 */
	public abstract boolean callBackProc(long lSessionId,
			ByteBuffer byteNotFinshedData, LongInt lNotFinshedData);
}

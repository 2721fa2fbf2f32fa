package com.belronex.hmandlib.util.HmNetwork.http;

import android.content.Context;

/**
 * 请求数据的管理器基类：请求首页数据/更多数据，结果通过RequestListener回调。
 */
public abstract class BaseManager {
	protected Context context;
	protected RequestListener requestListener;

	public BaseManager() {
	}

	public void setRequestListener(RequestListener requestListener) {
		this.requestListener = requestListener;
	}

	public RequestListener getRequestListener() {
		return requestListener;
	}

	/** 请求第一页（最新）数据 */
	public abstract void requestNewDataAsync();

	/** 请求下一页数据 */
	public abstract void requestMoreDataAsync();

	public interface RequestListener {
		void requestNewDataListener(RequestResultCode code);

		void requestMoreDataListener(RequestResultCode code);
	}

	public enum RequestResultCode {
		Success, Success_No_More_Data, Parse_Error, Request_Error
	}
}

/*
 * Runs one HTTP request built from a URL on a new worker thread and delivers the outcome on the
 * thread that constructed the object. start() spawns a thread that calls run(), which executes an
 * HttpTask and posts its error code and response bytes through the Handler. handleMessage() then
 * passes those values to the listener. The constructor must run on a thread that has a Looper,
 * since the Handler binds to it.
 */
package com.unionpay.mobile.android.utils;

import android.os.Handler;
import android.os.Message;

import com.unionpay.mobile.android.net.HttpRequest2;
import com.unionpay.mobile.android.net.HttpTask;

import java.lang.ref.WeakReference;

/**
 * 
 * 功能描述：通过异步线程进行HTTP网络请求{@link HttpTask}，请求结果回调{@link ResultListener}。
 * 
 */
public final class AsyncRequest implements Handler.Callback, Runnable {
	/** 网络请求HTTP操作 */
	private HttpRequest2 request = null;
	/** 异步信息传递 */
	private Handler handler = null;
	/** 请求结果监听 */
	private WeakReference<ResultListener> listener = null;

	/**
	 * 
	 * 功能描述：Http请求完成时的结果回调
	 * 
	 */
	public static interface ResultListener {

		/**
		 * 
		 * 功能描述：Http请求完成时的结果回调函数
		 * 
		 * @param error
		 *            错误码
		 * @param data
		 *            二进制数据，需要转成{@link String}进行处理, 为空表示无数据
		 */
		public void onResult(int error, byte[] data);
	}

	/**
	 * 
	 * 功能描述：AsyncRequest构造函数
	 * 
	 * @param url
	 *            异步网络请求url地址
	 * @param reslistener
	 *            处理异步网络请求回调
	 */
	public AsyncRequest(String url, ResultListener reslistener) {
		request = new HttpRequest2(0, url, null);

		// Handler(this) binds to the constructing thread's Looper, so onResult runs on that thread
		// rather than on the worker thread.
		handler = new Handler(this);
		// The listener is held weakly, so if it has been garbage-collected before the reply
		// arrives, nothing is called and the result is dropped.
		listener = new WeakReference<ResultListener>(reslistener);
	}

	/**
	 * 
	 * 功能描述：Http异步线程初始化并开始执行
	 */
	public final void start() {
		new Thread(this).start();
	}

	/**
	 * 
	 * 功能描述：回调处理函数
	 * 
	 * @param msg
	 *            异步线程消息
	 * @return 是否处理过
	 */
	@Override
	public final boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0: // 异步线程回调
			if (listener != null && listener.get() != null) {
				byte[] d = null;
				if (msg.obj != null) {
					d = (byte[]) msg.obj;
				}

				listener.get().onResult(msg.arg1, d);
			}

			break;

		default:
			break;
		}

		return true;
	}

	/**
	 * 
	 * 功能描述：异步线程运行
	 */
	@Override
	public final void run() {
		// This runs on the worker thread, and execute() does not return until the request has
		// finished.
		HttpTask task = new HttpTask(request);

		int error = task.execute();

		// obtainMessage() ties the message to this handler, so sendMessage hands it back to
		// handleMessage on the Looper thread. arg1 carries the error code and obj carries the
		// response bytes, which may be null.
		Message msg = handler.obtainMessage();
		msg.what = 0;
		msg.arg1 = error;
		msg.obj = task.getResponseData();
		handler.sendMessage(msg);
	}
}

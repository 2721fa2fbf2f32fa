package com.belronex.hmandlib.util.DebugLogUtil;

import android.util.Log;

/**
 * 日志工具：按类取得日志对象，输出时在tag前加上类名。
 */
public class HMLoggerUtil {
	private final String className;

	private HMLoggerUtil(Class<?> clazz) {
		className = clazz == null ? "" : clazz.getSimpleName();
	}

	public static HMLoggerUtil getLog(Class<?> clazz) {
		return new HMLoggerUtil(clazz);
	}

	private String msg(String tag, String msg) {
		return "[" + className + "] " + (msg == null ? "null" : msg);
	}

	public void debug(String tag, String msg) {
		Log.d(tag, msg(tag, msg));
	}

	public void info(String tag, String msg) {
		Log.i(tag, msg(tag, msg));
	}

	public void warn(String tag, String msg) {
		Log.w(tag, msg(tag, msg));
	}

	public void error(String tag, String msg) {
		Log.e(tag, msg(tag, msg));
	}
}

/*
 * Wraps android.util.Log behind a level threshold and can also append each logged line to
 * upmp_log.txt on external storage. A public method logs only when logLevel is at or below its own
 * level. Because logLevel starts at NONE, the largest int, none of them logs until that threshold
 * is lowered. logWithLevel then writes to logcat and, when writeToFile is set, to the file as
 * well.
 */
package com.unionpay.mobile.android.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class UpLog {

	/** 是否将日志写到SD卡 */
	private static boolean writeToFile = false;

	/** 大于或等于Error */
	private static final int ERROR = Log.ERROR;
	/** 大于或等于Warn */
	private static final int WARN = Log.WARN;
	/** 大于或等于Info */
	private static final int INFO = Log.INFO;
	/** 大于或等于Debug */
	private static final int DEBUG = Log.DEBUG;
	/** 大于或等于Verbose */
	private static final int VERBOSE = Log.VERBOSE;
	/** 没有日志信息 */
	private static final int NONE = Integer.MAX_VALUE;

	/** 日志等级 */
	private static int logLevel = NONE;

	/**
	 * A null tag or message skips both logcat and the file and returns 0. An unknown priority
	 * skips only logcat.
	 */
	private static int logWithLevel(int priority, String tag, String msg) {
		int ret = 0;
		if (tag != null && msg != null) {
			switch (priority) {
			case VERBOSE:
				ret = Log.v(tag, msg);
				break;
			case DEBUG:
				ret = Log.d(tag, msg);
				break;
			case INFO:
				ret = Log.i(tag, msg);
				break;
			case WARN:
				ret = Log.w(tag, msg);
				break;
			case ERROR:
				ret = Log.e(tag, msg);
				break;
			default:
			}
			if (writeToFile) {
				// Every line written to the file gets the "[ ERROR ]" prefix, whatever its actual
				// priority.
				msg = "[ ERROR ] " + tag + ":" + msg;
				try {
					File dir = Environment.getExternalStorageDirectory();
					String path = dir.getAbsolutePath() + File.separator
							+ "upmp_log.txt";
					File f = new File(path);
					if (!f.exists()) {
						f.createNewFile();
					}
					msg += "\n";
					FileOutputStream fos = null;
					// The file is opened in append mode, so lines accumulate across calls.
					fos = new FileOutputStream(f, true);
					fos.write(msg.getBytes());
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	public static int debug(String tag, String msg) {
		if (logLevel <= DEBUG) {
			logWithLevel(DEBUG, tag, msg);
		}
		// debug and info always return 0; only error passes on the value returned by Log.
		return 0;
	}

	public static int info(String tag, String msg) {
		if (logLevel <= INFO) {
			logWithLevel(INFO, tag, msg);
		}
		return 0;
	}

	public static int error(String tag, String msg) {
		if (logLevel <= ERROR) {
			return logWithLevel(ERROR, tag, msg);
		}
		return 0;
	}
}

/*
 * Formats the current date and time with a pattern decoded once at class load; alternatePattern is
 * decoded the same way into a public mutable field.
 */
package cn.jpush.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeFormatter {
	

	private static final String strings;
	public static String alternatePattern;

	static {
		strings = decode("");
		alternatePattern = decode("");
	}

	/**
	 * 解码混淆过的字符串常量。
	 */
	private static String decode(String encoded) {
		char[] data = encoded.toCharArray();

		for (int i = 0, n = data.length; i < n; i++) {
			switch (i % 5) {
				case 0:
					data[i] ^= 24;
					break;
				case 1:
					data[i] ^= 116;
					break;
				case 2:
					data[i] ^= 5;
					break;
				case 3:
					data[i] ^= 60;
					break;
				default:
					data[i] ^= 103;
					break;
			}
		}
		return new String(data).intern();
	}
	
	public static String formatCurrentTime() {
		// A new SimpleDateFormat per call avoids sharing that non-thread-safe class.
		SimpleDateFormat df = new SimpleDateFormat(strings);
		return df.format(new Date());
	}
}

/*
 * Checks whether a string consists only of hexadecimal digits.
 */
package com.unionpay.mobile.android.utils;

import java.text.SimpleDateFormat;

// 判断字符串是否为十六进制表示
public final class HexStrings {

	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyyMMddhhmmss");

	public static boolean isHex(String value) {
		// The + quantifier makes an empty string fail the check, and a null value throws
		// NullPointerException.
		return value.matches("[0-9A-Fa-f]+");
	}

}

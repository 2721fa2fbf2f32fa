package com.belronex.hmandlib.util.Common;

public class HMStringUtils {
	public static String safeString(String str) {
		return str == null ? "" : str;
	}
}

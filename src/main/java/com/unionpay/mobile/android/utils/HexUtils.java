/*
 * Converts a hex string into bytes, reading two characters per byte.
 */
package com.unionpay.mobile.android.utils;

// 十六进制（表示）与字节型数据之间的转换
public final class HexUtils {

	// 将一个表示十六进制的字符串转成一个字节数组;hex的长度必须为偶数
	public static byte[] hexToBytes(String hex) {

		char[] hexchars = hex.toCharArray();
		// An odd trailing character is ignored; for example, "abc" yields a single byte.
		byte[] bytes = new byte[hexchars.length / 2];

		for (int i = 0; i < bytes.length; ++i) {
			// 字符（标识码）转整数
			int t = Character.digit(hexchars[i * 2], 16) << 4
					| Character.digit(hexchars[i * 2 + 1], 16);

			// Values above 127 are mapped into the signed byte range, so "ff" gives 255 and then
			// -1.
			if (t > 0x7f) {
				t -= 0x100;
			}

			bytes[i] = (byte) t;
		}

		return bytes;
	}
}

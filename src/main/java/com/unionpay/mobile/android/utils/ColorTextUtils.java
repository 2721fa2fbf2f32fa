/*
 * Builds styled text from three optional pieces and colours the middle one, and offers small
 * helpers for emptiness checks and quote stripping. buildColoredText joins the non-empty pieces,
 * paints the whole text black, then overlays the given colour on the range of the second piece.
 */
package com.unionpay.mobile.android.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

public final class ColorTextUtils {
	// 创建彩色文字
	public static SpannableString buildColoredText(String s1, String sColor,
			String s2, String s3) {
		String text = "";
		if (!isEmpty(s1)) {
			text = text + s1;
		}
		if (!isEmpty(s2)) {
			text = text + s2;
		}
		if (!isEmpty(s3)) {
			text = text + s3;
		}
		SpannableString spanText = new SpannableString(text);
		// This is the range of s2 within the joined text; for example, s1 "Pay " and s2 "10" give
		// the range 4 to 6.
		int start = (isEmpty(s1)) ? 0 : s1.length();
		int end = start + (isEmpty(s2) ? 0 : s2.length());
		// 设置文本颜色为黑色
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLACK);
		// 对第一步输出的SpannableString对象进行修改
		spanText.setSpan(colorSpan, 0, text.length(), 33);
		if (!isEmpty(sColor)) {
			// Named colours such as "red" go to Color.parseColor unchanged. Anything else is
			// treated as hex digits, so "FF0000" becomes "#FF0000".
			if (isNamedColor(sColor)) {
			} else {
				sColor = "#" + sColor;
			}
			// 设置文本颜色
			ForegroundColorSpan colorBlue = new ForegroundColorSpan(
					Color.parseColor(sColor));
			// 对第一步输出的SpannableString对象进行修改
			spanText.setSpan(colorBlue, start, end, 33);
		}
		return spanText;
	}

	// 小于3的直接返回空字符串
	public static final String trimQuotes(String value) {

		if (value == null || value.length() <= 2) {
			return "";
		}

		// Drops the first and last characters without checking that they are quotes, so "\"ab\""
		// becomes "ab".
		return value.substring(1, value.length() - 1);
	}

	// 判断是否为空或空串
	public static final boolean isEmpty(String value) {
		return (value == null || value.length() == 0);
	}

	// 判断参数value是否为预定义的颜色
	private static final boolean isNamedColor(String value) {
		if (!isEmpty(value)) {
			String[] namedColors = { "black", "darkgray", "gray", "lightgray",
					"white", "red", "green", "blue", "yellow", "cyan",
					"magenta" };

			for (String color : namedColors) {
				if (color.equalsIgnoreCase(value)) {
					return true;
				}
			}
		}

		return false;
	}
}

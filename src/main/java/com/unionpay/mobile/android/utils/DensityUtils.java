/*
 * Converts a dip value to pixels using the display density.
 */
package com.unionpay.mobile.android.utils;

import android.content.Context;

// 与设备像素密度相关的操作
public final class DensityUtils {
	// 根据手机的分辨率从dip的单位转成为px(像素)
	public static int dipToPx(Context context, float dip) {
		final float dpi = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel; for example, 3 dip at density
		// 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dip * dpi + 0.5f);
	}
}

// Stand-in for UnionPay payment plugin's com.unionpay.mobile.android.global.FontConstants (text
// sizes in sp and paddings in pixels), which can't be had: only the fields the tree's widgets read.
package com.unionpay.mobile.android.global;

public final class FontConstants {
	public static float textSize = 16f;
	public static float normalTextSize = 16f;
	public static int padding = 20;
	public static int margin = 20;
	public static int offsetY = 100;
	public static int inputHeight = 88;
}

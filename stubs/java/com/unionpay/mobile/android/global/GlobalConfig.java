// Stand-in for UnionPay payment plugin's com.unionpay.mobile.android.global.GlobalConfig (layout
// metrics of the plugin UI, in pixels), which can't be had: only the fields the tree's widgets read.
package com.unionpay.mobile.android.global;

public final class GlobalConfig {
	public static int labelLeftMargin = 20;
	public static int defaultSpacing = 10;
	public static int valueRightPadding = 20;
	public static int itemHeight = 88;
	public static int itemMargin = 20;
	public static int buttonSpacing = 10;
	public static int iconSize = 48;
	public static int closeIconWidth = 48;
	public static int titleBarHeight = 96;
	public static int titleBarColor = 0xFF2C2C2C;
	public static int titleWidth = 480;
	public static int arrowWidth = 16;
	public static int arrowHeight = 28;
	public static int arrowColor = 0xFFFFFFFF;
	public static int contentBottomMargin = 0;
}

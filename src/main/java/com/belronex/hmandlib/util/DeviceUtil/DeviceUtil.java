package com.belronex.hmandlib.util.DeviceUtil;

import android.os.Build;

/**
 * 设备信息。
 */
public class DeviceUtil {

	public static String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}
}

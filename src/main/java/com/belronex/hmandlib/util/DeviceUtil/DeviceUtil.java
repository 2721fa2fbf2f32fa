package com.belronex.hmandlib.util.DeviceUtil;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备信息。
 */
public class DeviceUtil {

	/**
	 * 设备唯一标识：ANDROID_ID，取不到时用一个保存下来的随机UUID。
	 */
	public static String getUniqueId(Context context) {
		String id = null;
		try {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (id == null || id.length() == 0) {
			android.content.SharedPreferences sp = context.getSharedPreferences("hm_device", Context.MODE_PRIVATE);
			id = sp.getString("uuid", null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				sp.edit().putString("uuid", id).commit();
			}
		}
		return id;
	}

	public static String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}
}

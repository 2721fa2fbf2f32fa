/*
 * Builds a map of device and app properties and compares it with the copy last stored in
 * SharedPreferences. When the map differs, it is queued as JSON through JsonFileCache. In either
 * case, any crash report from CrashHandler gets the current map attached and is queued too. report
 * is the entry point: it calls collectDeviceInfo to gather values and saveDeviceInfo to persist
 * them. The same decoded keys are used in the map, the preferences file and the JSON.
 * deviceInfoCache is static, so preferences are read only on the first call in a process.
 */
package cn.jpush.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.jpush.android.PushConfig;
import cn.jpush.android.api.CrashHandler;
import cn.jpush.android.service.PushService;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备信息，上传给服务器做统计设备信息使用。
 */
public class DeviceInfoReporter {
	

	/**
	 * Decoded constants indexed by their position in the encoded array; each CONSTANTS_ field
	 * below picks one by index, so reordering the array changes every key.
	 */
	private final static String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int k = 0; k < encoded.length; k++) {
			strings[k] = decode(encoded[k]);
		}
	}

	private final static String CONSTANTS_9 = strings[16];
	private final static String CONSTANTS_10 = strings[7];
	private final static String CONSTANTS_0 = strings[6];
	private final static String CONSTANTS_1 = strings[14];
	private final static String CONSTANTS_2 = strings[2];
	private final static String CONSTANTS_3 = strings[5];
	private final static String CONSTANTS_4 = strings[3];
	private final static String CONSTANTS_5 = strings[10];
	private final static String CONSTANTS_6 = strings[12];
	private final static String CONSTANTS_7 = strings[13];
	private final static String CONSTANTS_8 = strings[9];
	private final static String CONSTANTS_11 = strings[4];
	private final static String CONSTANTS_12 = strings[15];
	private final static String CONSTANTS_13 = strings[1];
	private final static String CONSTANTS_14 = strings[11];
	private final static String CONSTANTS_15 = strings[0];
	private final static String CONSTANTS_16 = strings[8];
	
	private final static String tag = DeviceInfoReporter.class.getSimpleName();
	/**
	 * Last reported map: null until report first loads it from preferences, then replaced by each
	 * newly queued map.
	 */
	private static Map<String, String> deviceInfoCache = null;

	/**
	 * 解码混淆过的字符串常量。
	 */
	private static String decode(String encoded) {
		char[] data = encoded.toCharArray();

		// Each char is XORed with one of five keys chosen by its index modulo 5, so index 7 uses
		// the third key; XOR undoes itself, so the same routine encodes and decodes.
		for (int i = 0, n = data.length; i < n; i++) {
			switch (i % 5) {
				case 0:
					data[i] ^= '\b';
					break;
				case 1:
					data[i] ^= '\f';
					break;
				case 2:
					data[i] ^= ';';
					break;
				case 3:
					data[i] ^= 6;
					break;
				default:
					data[i] ^= '~';
					break;
			}
		}
		return new String(data).intern();
	}

	/**
	 * 设备信息有变化时上传给服务器，并上报缓存的崩溃信息。
	 */
	public static void report(Context context) {
		Logger2.trace();
		if (!PushConfig.reportEnabled) {
			return;
		}

		Map<String, String> deviceInfo = collectDeviceInfo(context);
		// An empty map means nothing could be read; returning here also skips crash submission, as
		// does the disabled check above.
		if (deviceInfo == null || deviceInfo.isEmpty()) {
			return;
		}
		// Rebuilds the stored map, adding only keys with a non-empty value, which is the same
		// shape collectDeviceInfo produces, so equals compares like with like.
		if (deviceInfoCache == null) {
			deviceInfoCache = new HashMap();
			SharedPreferences deviceInfoPs = context.getSharedPreferences(CONSTANTS_13, Context.MODE_PRIVATE);
			String str1 = deviceInfoPs.getString(CONSTANTS_0, null);
			String str2 = deviceInfoPs.getString(CONSTANTS_14, null);
			String str3 = deviceInfoPs.getString(CONSTANTS_5, null);
			String str4 = deviceInfoPs.getString(CONSTANTS_1, null);
			String str5 = deviceInfoPs.getString(CONSTANTS_3, null);
			String str6 = deviceInfoPs.getString(CONSTANTS_8, null);
			String str7 = deviceInfoPs.getString(CONSTANTS_2, null);
			String str8 = deviceInfoPs.getString(CONSTANTS_4, null);
			String str9 = deviceInfoPs.getString(CONSTANTS_11, null);
			String str10 = deviceInfoPs.getString(CONSTANTS_6, null);
			String str11 = deviceInfoPs.getString(CONSTANTS_16, null);
			if (!StringUtils.isEmpty(str1)) {
				deviceInfoCache.put(CONSTANTS_0, str1);
			}
			if (!StringUtils.isEmpty(str2)) {
				deviceInfoCache.put(CONSTANTS_14, str2);
			}
			if (!StringUtils.isEmpty(str3)) {
				deviceInfoCache.put(CONSTANTS_5, str3);
			}
			if (!StringUtils.isEmpty(str4)) {
				deviceInfoCache.put(CONSTANTS_1, str4);
			}
			if (!StringUtils.isEmpty(str5)) {
				deviceInfoCache.put(CONSTANTS_3, str5);
			}
			if (!StringUtils.isEmpty(str6)) {
				deviceInfoCache.put(CONSTANTS_8, str6);
			}
			if (!StringUtils.isEmpty(str7)) {
				deviceInfoCache.put(CONSTANTS_2, str7);
			}
			if (!StringUtils.isEmpty(str8)) {
				deviceInfoCache.put(CONSTANTS_4, str8);
			}
			if (!StringUtils.isEmpty(str9)) {
				deviceInfoCache.put(CONSTANTS_11, str9);
			}
			if (!StringUtils.isEmpty(str10)) {
				deviceInfoCache.put(CONSTANTS_6, str10);
			}
			if (!StringUtils.isEmpty(str11)) {
				deviceInfoCache.put(CONSTANTS_16, str11);
			}
		}
		// Any added, removed or changed entry triggers a report; for example, a new version code
		// or locale makes equals fail.
		boolean needReport = false;
		if(deviceInfoCache == null || deviceInfoCache.isEmpty()){
			needReport = true;
		}else if(!deviceInfo.equals(deviceInfoCache)){
			needReport = true;
		}
		if (needReport) {
			// Cache and preferences are updated before the JSON is built, so if a JSONException
			// occurs, this map still counts as reported and the crash step below is skipped.
			deviceInfoCache = deviceInfo;
			saveDeviceInfo(context, deviceInfo);
			try {
				JSONObject deviceJSONObject = new JSONObject(deviceInfo);
				// Timestamp in seconds: server time from the last sync plus the absolute gap
				// between local seconds now and localSyncTime; for example, 1000 plus a 30 s gap
				// gives 1030.
				deviceJSONObject.put(CONSTANTS_15, PushService.serverTime
						+ Math.abs(System.currentTimeMillis() / 1000 - PushService.localSyncTime));
				deviceJSONObject.put(CONSTANTS_7, CONSTANTS_10);
				
				JsonFileCache.submitCacheObject(context, deviceJSONObject);
			} catch (JSONException e) {
				Logger2.error();
				return;
			}

		}
		// Runs whether or not device info was queued.
		CrashHandler crashHandler = CrashHandler.getInstance();
		JSONObject crash = crashHandler.buildReport(context);
		if (crash != null) {
			JSONObject deviceObj = new JSONObject(deviceInfo);
			if (deviceObj != null && deviceObj.length() > 0) {
				try {
					crash.put(CONSTANTS_10, deviceObj);
				} catch (JSONException e) {
				}
			}
			JsonFileCache.submitCacheObject(context, crash);
			// The crash cache is deleted after submission, so each cached crash is queued once.
			CrashHandler.deleteCache(context);
		}

	}

	/**
	 * Writes each map entry under its own key and commits synchronously; keys missing from the map
	 * keep their old stored values.
	 */
	private static void saveDeviceInfo(Context context, Map<String, String> infoMap) {
		if (infoMap != null) {
			Set<String> keys = infoMap.keySet();
			if (keys != null && keys.size() > 0) {
				SharedPreferences deviceInfoPs = context.getSharedPreferences(CONSTANTS_13, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = deviceInfoPs.edit();
				for (String key : keys) {
					editor.putString(key,infoMap.get(key));
				}
				editor.commit();
			}
		}
	}
	/**
	 * 获取设备详细信息，如；系统版本、分辨率等。
	 */
	private static Map<String, String> collectDeviceInfo(Context context) {
		// All lookups share one try block, so an exception stops the later ones; values read
		// before it are still returned, and null or empty ones are left out of the map.
		PackageManager pm = context.getPackageManager();
		String pkgName = context.getPackageName();
		Map<String, String> info = new HashMap<String, String>();
		String sys = null;
		String res = null;
		String cid = null;
		String ver = null;
		String vercode = null;
		String vername = null;
		String osver = null;
		String country = null;
		String timezone = null;
		String platform = null;
		String model = null;
		try {
			PackageInfo pi;

			sys = DeviceInfo.readHardwareInfo();
			res = DeviceInfo.getScreenResolution(context);
			ApplicationInfo ai;
			ai = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
			// Channel id and version come from PushConfig, but only when the manifest metadata
			// bundle exists.
			if (ai != null && ai.metaData != null) {
				cid = PushConfig.channelId;
				ver = PushConfig.version;
			}
			pi = pm.getPackageInfo(pkgName, 0);
			vercode = pi.versionCode + "";
			vername = pi.versionName;
			// Strips matches of the CONSTANTS_9 regex from the version name; a null versionName
			// throws here, leaving the later values unset.
			vername = vername.replaceAll(CONSTANTS_9, "");
			osver = Build.VERSION.RELEASE + "";
			platform = CONSTANTS_12;
			model = Build.MODEL;
			Locale locale = context.getResources().getConfiguration().locale;
			country = locale.toString();
			long zoneOffset = 0;
			TimeZone tz = TimeZone.getDefault();
			// Integer division of milliseconds by 3600000 truncates toward zero: UTC+8 gives 8,
			// UTC-5 gives -5, UTC+5:30 gives 5; getRawOffset excludes daylight saving.
			zoneOffset = tz.getRawOffset() / (1000 * 60 * 60);
			if (zoneOffset > 0) {
				timezone = "" + zoneOffset;
			} else if(zoneOffset < 0){
				timezone = "" + zoneOffset;
			} else {
				timezone = zoneOffset + "";
			}
		} catch (Exception e) {
			Logger2.error();
		}
		if (!StringUtils.isEmpty(sys)) {
			info.put(CONSTANTS_0, sys);
		}
		if (!StringUtils.isEmpty(res)) {
			info.put(CONSTANTS_14, res);
		}
		if (!StringUtils.isEmpty(cid)) {
			info.put(CONSTANTS_5, cid);
		}
		if (!StringUtils.isEmpty(ver)) {
			info.put(CONSTANTS_1, ver);
		}
		if (!StringUtils.isEmpty(vercode)) {
			info.put(CONSTANTS_3, vercode);
		}
		if (!StringUtils.isEmpty(vername)) {
			info.put(CONSTANTS_8, vername);
		}
		if (!StringUtils.isEmpty(osver)) {
			info.put(CONSTANTS_2, osver);
		}
		if (!StringUtils.isEmpty(country)) {
			info.put(CONSTANTS_4, country);
		}
		if (!StringUtils.isEmpty(timezone)) {
			info.put(CONSTANTS_11, timezone);
		}
		if (!StringUtils.isEmpty(platform)) {
			info.put(CONSTANTS_6, platform);
		}
		if (!StringUtils.isEmpty(model)) {
			info.put(CONSTANTS_16, model);
		}
		
		return info;
	}
}

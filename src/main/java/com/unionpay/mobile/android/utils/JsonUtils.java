/*
 * Provides null-tolerant accessors over org.json objects and arrays. They return "" for strings,
 * or null for objects and arrays, when the container is null, the key is missing, the index is out
 * of range or the value cannot be read as the requested type. Key lookups go through hasKey and
 * log failures through UpLog, while index lookups print stack traces instead.
 */
package com.unionpay.mobile.android.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

	public static String getStringAt(JSONArray array, int index) {
		String str = "";
		// The bounds are checked first, so a bad index returns "" instead of throwing.
		if (array != null && index >= 0 && index < array.length()) {
			try {
				str = array.getString(index);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return str;
	}

	public static String getString(JSONObject json, String key) {
		String str = "";
		if (hasKey(json, key)) {
			try {
				str = json.getString(key);
			} catch (JSONException e) {
				UpLog.error("uppay", JsonUtils.class.toString() + " get " + key
						+ " failed!!");
			}
		}
		return str;
	}

	public static Object getObjectAt(JSONArray array, int index) {
		Object s = null;
		if (array != null && index < array.length() && index >= 0)
			try {
				s = array.get(index);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return s;
	}

	public static JSONObject getJSONObject(JSONObject json, String key) {
		JSONObject j = null;
		if (hasKey(json, key)) {
			try {
				j = json.getJSONObject(key);
			} catch (JSONException e) {
				UpLog.error("uppay", JsonUtils.class.toString() + " get " + key
						+ " failed!!");
			}
		}
		return j;
	}

	public static JSONArray getJSONArray(JSONObject json, String key) {
		JSONArray ja = null;
		if (hasKey(json, key)) {
			try {
				ja = json.getJSONArray(key);
			} catch (JSONException e) {
				UpLog.error("uppay", JsonUtils.class.toString() + " get " + key
						+ " failed!!");
			}
		}
		return ja;
	}

	/**
	 * Each element of the array under key is cast to JSONArray, so the value must be an array of
	 * arrays. A missing key yields an empty list, never null.
	 */
	public static List<JSONArray> getJSONArrayList(JSONObject json, String key) {
		List<JSONArray> jList = new ArrayList<JSONArray>(1);
		JSONArray ja = getJSONArray(json, key);
		for (int i = 0; ja != null && i < ja.length(); i++)
			jList.add((JSONArray) getObjectAt(ja, i));
		return jList;
	}

	private static boolean hasKey(JSONObject json, String key) {
		// Checking has() first keeps a missing key from reaching the org.json getters, which throw
		// on absent keys.
		if (json == null || !json.has(key))
			return false;
		return true;
	}

}

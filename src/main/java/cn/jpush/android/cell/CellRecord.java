/*
 * Holds one CDMA cell's identifiers and renders them through the FORMAT template into text that
 * toJson parses as a JSON object. CellInfoCollector fills it through the setters, then stores it
 * or serialises it.
 */
package cn.jpush.android.cell;

import cn.jpush.android.util.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CellRecord {
	// 基站id,用来唯一的标识一个cdma网络下的一个基站
	private int cellId;
	private int systemId;
	// 网路id,用来与systemid唯一的确定一个cdma网络
	private int networkId;
	private String source;
	private int mcc;
	private double latitude;
	private double longitude;
	private static final String FORMAT = decode("");

	// Reverses the XOR encoding of the string constant
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 8;
				break;
			case 1:
				key = 20;
				break;
			case 2:
				key = 43;
				break;
			case 3:
				key = 125;
				break;
			default:
				key = 58;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public final int getCellId() {
		return cellId;
	}

	public final void setCellId(int cellId) {
		this.cellId = cellId;
	}

	public final void setSource(String source) {
		this.source = source;
	}

	/**
	 * Wraps the object parsed from toString in a one-element array, and returns null if parsing
	 * fails, including when toString yields empty text.
	 */
	public final JSONArray toJson() {
		JSONArray jsonArray = new JSONArray();
		try {
			String json = toString();
			JSONObject object = new JSONObject(json);
			jsonArray.put(object);
		} catch (JSONException e) {
			CellRecord.class.getSimpleName();
			e.getMessage();
			Logger2.logError();
			jsonArray = null;
		}
		return jsonArray;
	}

	public final void setMcc(int mcc) {
		this.mcc = mcc;
	}

	public final void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	public final void setNetworkId(int networkId) {
		this.networkId = networkId;
	}

	@Override
	public String toString() {
		// Arguments go to FORMAT in the order cellId, mcc, networkId, systemId, source, latitude,
		// longitude; if formatting throws, the empty string is returned.
		java.lang.String text = "";
		try {
			text = java.lang.String.format(FORMAT, cellId, mcc, networkId,
					systemId, source, latitude, longitude);
		} catch (Exception e) {
		}
		return text;
	}
}

/*
 * Holds one record of a numeric code and four strings, and turns it into either a JSON object or a
 * separator-delimited text line. The JSON form is built only when all four strings are present,
 * and the text form also drives the byte-length measure. Keys and separators come from a static
 * table built once at class load.
 */
package cn.jpush.android.data;

import cn.jpush.android.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class DataRecord {
	public String link;
	public String imageUrl;
	public String summary;
	public String title;
	public int code;

	public DataRecord() {
	}

	public DataRecord(int code, String title, String summary, String link, String imageUrl) {
		this.code = code;
		this.title = title;
		this.summary = summary;
		this.link = link;
		this.imageUrl = imageUrl;
	}

	/**
	 * Measures the toString() text in the platform default charset, so it counts all five fields
	 * plus five separators; a null string field counts as the four characters "null".
	 */
	public final int getByteLength() {
		return toString().getBytes().length;
	}

	/**
	 * Returns null when StringUtils.isEmpty reports any of imageUrl, title, summary or link as
	 * empty, and also when a put throws; code is never checked, so 0 is written as-is.
	 */
	public final JSONObject toJson() {
		JSONObject json = new JSONObject();
		boolean complete = false;
		if (!StringUtils.isEmpty(imageUrl) && !StringUtils.isEmpty(title) && !StringUtils.isEmpty(summary) && !StringUtils.isEmpty(link)) {
			complete = true;
		}
		if (complete) {
			try {
				json.put(strings[3], code);
				json.put(strings[1], title);
				json.put(strings[4], imageUrl);
				json.put(strings[2], summary);
				json.put(strings[0], link);
				return json;
			} catch (JSONException ignored) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Defers to Object identity, so two records with identical fields are still unequal unless
	 * they are the same instance.
	 */
	@Override
	public final boolean equals(Object other) {
		return super.equals(other);
	}

	@Override
	public final int hashCode() {
		return super.hashCode();
	}

	/**
	 * Fields go out in the order code, title, imageUrl, summary, link, each followed by
	 * strings[6], which differs from the order of puts in toJson.
	 */
	@Override
	public final String toString() {
		if (link != null && link.contains(strings[5]))
			link.replaceAll(strings[5], strings[7]);
		StringBuffer buffer = new StringBuffer();
		buffer.append(code).append(strings[6]);
		buffer.append(title).append(strings[6]);
		buffer.append(imageUrl).append(strings[6]);
		buffer.append(summary).append(strings[6]);
		buffer.append(link).append(strings[6]);
		return buffer.toString();
	}

	/**
	 * Positions 0 to 4 serve as JSON keys in toJson, and positions 5 to 7 are used by toString.
	 */
	private static final String strings[];
	static {
		String encoded[] = { "", "", "", "", "", "", "", "" };
		String decoded[] = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			// Each constant is masked by XOR with a repeating five-value key.
			char chars[] = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				// The key depends on the character position modulo 5; for example, character 7
				// gives 7 % 5 = 2 and so uses 66.
				switch (i % 5) {
				case 0:
					key = 27;
					break;
				case 1:
					key = 81;
					break;
				case 2:
					key = 66;
					break;
				case 3:
					key = 28;
					break;
				default:
					key = 26;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			// Interning lets equal constants share a single String instance.
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;
	}
}

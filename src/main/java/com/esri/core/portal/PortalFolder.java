/*
 * Holds a portal folder's id, title, username and created value. These are filled either by the
 * public constructor or by fromJson from a JSON object. Equality and hashing use all four fields,
 * so two folders read from the same JSON compare equal.
 */
package com.esri.core.portal;

import com.esri.core.internal.util.JsonUtils;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class PortalFolder {

	private String folderId;

	private String title;

	private String username;

	private long created;

	PortalFolder() {
	}

	public PortalFolder(String folderId, String title, String username, long created) {
		this.folderId = folderId;
		this.title = title;
		this.username = username;
		this.created = created;
	}

	public static PortalFolder fromJson(JsonParser jp) throws Exception {
		PortalFolder pFolder = null;
		// Returns null when JsonUtils.atObjectStart reports false; otherwise reads fields until
		// the object's closing brace.
		if (JsonUtils.atObjectStart(jp)) {
			pFolder = new PortalFolder();
			// Lets string values contain raw control characters. The setting is made on the
			// caller's parser and stays on after this method returns.
			jp.enable(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS);
			while (jp.nextToken() != JsonToken.END_OBJECT) {
				String jsonName = jp.getCurrentName();
				jp.nextToken();
				if (jsonName.equals("id")) {
					pFolder.folderId = jp.getText();
				} else if (jsonName.equals("title")) {
					pFolder.title = jp.getText();
				} else if (jsonName.equals("username")) {
					pFolder.username = jp.getText();
				} else if (jsonName.equals("created")) {
					// Read as a long; a folder without this field keeps 0.
					pFolder.created = jp.getLongValue();
				} else {
					// Unknown fields are skipped whole, nested objects and arrays included.
					jp.skipChildren();
				}
			}
		}
		return pFolder;
	}

	public String getFolderId() {
		return folderId;
	}

	public String getTitle() {
		return title;
	}

	public String getUsername() {
		return username;
	}

	public long getCreated() {
		return created;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the long into an int by XORing its high half into its low half. For example,
		// created 0x100000001 has both halves equal to 1, so this term contributes 0.
		result = prime * result + (int) (created ^ (created >>> 32));
		result = prime * result + ((folderId == null) ? 0 : folderId.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		result = prime * result + ((username == null) ? 0 : username.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Uses instanceof rather than a class comparison, so a subclass instance can compare equal
		// to a PortalFolder.
		if (!(obj instanceof PortalFolder)) {
			return false;
		}
		PortalFolder other = (PortalFolder) obj;
		if (created != other.created) {
			return false;
		}
		// A null field matches only null, and the same rule applies to title and username below.
		if (folderId == null) {
			if (other.folderId != null) {
				return false;
			}
		} else if (!folderId.equals(other.folderId)) {
			return false;
		}
		if (title == null) {
			if (other.title != null) {
				return false;
			}
		} else if (!title.equals(other.title)) {
			return false;
		}
		if (username == null) {
			if (other.username != null) {
				return false;
			}
		} else if (!username.equals(other.username)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("PortalFolder [folderId=");
		builder.append(folderId);
		builder.append(", title=");
		builder.append(title);
		builder.append(", username=");
		builder.append(username);
		builder.append(", created=");
		builder.append(created);
		builder.append("]");
		return builder.toString();
	}

}

/*
 * Parses one comment object from a JSON stream into a value holding owner, id, text and creation
 * time, with equality and hashing over all four fields. fromJson reads key/value pairs until the
 * object closes, and the getters expose only what parsing set.
 */
package com.esri.core.portal;

import com.esri.core.internal.util.JsonUtils;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * The Class PortalItemComment represents the comment information for a
 * {@link PortalItem} object.
 */
public class PortalItemComment {

	private String owner;

	private String commentId;

	private String comment;

	private long created;

	/**
	 * Package-private, so fromJson is the way outside code gets an instance; it fills the fields
	 * directly.
	 */
	PortalItemComment() {
	}

	/**
	 * From json.
	 * 
	 * @param parser
	 *            the parser
	 * @return the portal item comment
	 * @throws Exception
	 *             the exception
	 */
	public static PortalItemComment fromJson(JsonParser parser)
			throws Exception {

		PortalItemComment comment = null;

		// When the parser is not at an object start, null is returned rather than an empty
		// comment, so callers must check for null.
		if (!JsonUtils.atObjectStart(parser))
			return comment;

		comment = new PortalItemComment();
		// Lets comment text hold raw control characters, such as unescaped newlines, without the
		// parser throwing.
		parser.enable(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS);
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			String key = parser.getCurrentName();
			// Moves from the field name to its value so the reads below see the value;
			// skipChildren then passes over nested objects or arrays of unknown fields so the loop
			// resumes at the next name.
			parser.nextToken();
			if (key.equals("owner")) {
				comment.owner = parser.getText();
			} else if (key.equals("id")) {
				comment.commentId = parser.getText();
			} else if (key.equals("comment")) {
				comment.comment = parser.getText();
			} else if (key.equals("created")) {
				// getLongValue needs a numeric token here.
				comment.created = parser.getLongValue();
			} else {
				// ignore unknown fields
				parser.skipChildren();
			}
		}
		return comment;

	}

	/**
	 * Gets the owner.
	 * 
	 * @return the owner
	 */
	public String getOwner() {
		return owner;
	}

	/**
	 * Gets the comment id.
	 * 
	 * @return the comment id
	 */
	public String getCommentId() {
		return commentId;
	}

	/**
	 * Gets the comment.
	 * 
	 * @return the comment
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * Gets the created.
	 * 
	 * @return the created
	 */
	public long getCreated() {
		return created;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((comment == null) ? 0 : comment.hashCode());
		result = prime * result
				+ ((commentId == null) ? 0 : commentId.hashCode());
		// Folds the 64-bit timestamp into an int by XORing its high and low halves; e.g. created
		// 0x100000001 gives 0x100000000, which casts to 0.
		result = prime * result + (int) (created ^ (created >>> 32));
		result = prime * result + ((owner == null) ? 0 : owner.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses instanceof, so a subclass instance can compare equal; below, a null field equals
		// only another null.
		if (!(obj instanceof PortalItemComment))
			return false;
		PortalItemComment other = (PortalItemComment) obj;
		if (comment == null) {
			if (other.comment != null)
				return false;
		} else if (!comment.equals(other.comment))
			return false;
		if (commentId == null) {
			if (other.commentId != null)
				return false;
		} else if (!commentId.equals(other.commentId))
			return false;
		if (created != other.created)
			return false;
		if (owner == null) {
			if (other.owner != null)
				return false;
		} else if (!owner.equals(other.owner))
			return false;
		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("PortalItemComment [owner=");
		builder.append(owner);
		builder.append(", commentId=");
		builder.append(commentId);
		builder.append(", comment=");
		builder.append(comment);
		builder.append(", created=");
		builder.append(created);
		builder.append("]");
		return builder.toString();
	}

}

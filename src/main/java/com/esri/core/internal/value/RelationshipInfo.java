/*
 * Reads one relationship entry of a layer from JSON and keeps its id, name and related table id.
 * LayerInfo.parseInto calls parse once per element of the "relationships" array. parse fills a new
 * instance key by key and skips everything else.
 */
package com.esri.core.internal.value;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class RelationshipInfo {

	private int id;
	private String name;
	private int relatedTableId;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getRelatedTableId() {
		return relatedTableId;
	}

	static RelationshipInfo parse(JsonParser jp) throws Exception {

		// The current token is checked directly, so the caller must already have advanced onto the
		// opening token of the object. Otherwise the result is null.
		if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
			return null;
		}

		// start parsing...
		RelationshipInfo relInfo = new RelationshipInfo();
		// Keys absent from the object leave id and relatedTableId at 0 and name null. Unknown
		// values are skipped whole, nested content included, so the loop ends at this object's own
		// end.
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			// read field name
			String fieldname = jp.getCurrentName();
			// move to the field's value
			jp.nextToken();
			if ("id".equals(fieldname)) {
				relInfo.id = jp.getIntValue(); // id
			} else if ("name".equals(fieldname)) {
				relInfo.name = jp.getText(); // name
			} else if ("relatedTableId".equals(fieldname)) {
				relInfo.relatedTableId = jp.getIntValue();
			} else {
				// skip children
				jp.skipChildren();
			}

		}

		return relInfo;
	}

	@Override
	public String toString() {
		StringBuilder ret = new StringBuilder("[");
		ret.append("Id: ").append(id);
		ret.append(", Name: ").append(name);
		ret.append(", RelatedTableId: ").append(relatedTableId);
		ret.append("]");
		return ret.toString();
	}

}

/*
 * Represents one table entry of a service, holding only an id and a name. parse fills it from a
 * JSON object and skips any other member. equals and hashCode depend on exactly these two fields.
 */
package com.esri.core.internal.value;

import java.io.Serializable;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class TableInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	int id;
	String name;
	
	public int getId(){
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public static TableInfo parse(JsonParser jsonParser)
			throws Exception {
		// Returns null when the parser is not on START_OBJECT, so callers can receive null
		// entries.
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			return null;
		}

		TableInfo entry2 = new TableInfo();
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			final String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();

			if ("id".equals(fieldName)) {
				// id stays 0 when the JSON has no "id" member.
				entry2.id = jsonParser.getIntValue();
			} else if ("name".equals(fieldName)) {
				entry2.name = jsonParser.getText();
			} else
				jsonParser.skipChildren();
		}
		return entry2;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Tables [id=");
		builder.append(id);
		builder.append(", name=");
		builder.append(name);
		builder.append("]");
		return builder.toString();
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Combines id and the name's hash with the usual multiplier 31; a null name counts as 0.
		result = prime * result + id;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TableInfo other = (TableInfo) obj;
		// Two tables are equal when their ids match and their names are both null or equal.
		if (id != other.id)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}
}

/*
 * Holds one feature found by an identify call and fills itself from the JSON of one element of the
 * results array. IdentifyRequest creates each instance through the package-private constructor and
 * calls parse with the parser on the element's opening brace; parse returns the same object.
 * Fields absent from the JSON keep their defaults: null, or 0 for layerId.
 */
package com.esri.core.tasks.ags.identify;

import com.esri.core.geometry.Geometry;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.EsriServiceException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * A single identify result element.
 * 
 */
public class IdentifyResult implements Serializable {
	IdentifyResult() {
	}

	private static final long serialVersionUID = 1L;
	Map<String, Object> attributes;
	String displayFieldName;
	Geometry geometry;
	int layerId;
	String layerName;
	Object value;

	public Geometry getGeometry() {
		return geometry;
	}

	/**
	 * The id of the layer containing the feature.
	 */
	public int getLayerId() {
		return layerId;
	}

	/**
	 * The name of the layer containing the feature.
	 */
	public String getLayerName() {
		return layerName;
	}

	/**
	 * A string containing the value associated with the identified feature.
	 * 
	 * @return A string containing the value associated with the identified
	 *         feature.
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * The display field's name
	 */
	public String getDisplayFieldName() {
		return displayFieldName;
	}

	/**
	 * Field names and values associated with the identified feature.
	 * 
	 * @return Field names and values associated with the identified feature.
	 */
	public Map<String, Object> getAttributes() {
		return attributes;
	}

	/**
	 * Requires the parser to be at the start of an object and otherwise throws
	 * EsriServiceException. Unknown fields are skipped whole, nested objects and arrays included.
	 * It reads until the matching end of the object, so on return the parser sits on that closing
	 * brace and the caller's loop can move to the next element.
	 */
	IdentifyResult parse(JsonParser parser) throws Exception {
		if (!JsonUtils.atObjectStart(parser))
			throw new EsriServiceException("This identify result cannot be parsed.");

		while (parser.nextToken() != JsonToken.END_OBJECT) {
			String name = parser.getCurrentName();
			parser.nextToken();

			// Values are read as text, so a numeric value 42 is stored as the String 42; value and
			// the attribute values are therefore strings whatever their JSON type.
			if ("layerId".equals(name))
				layerId = parser.getIntValue();
			else if ("layerName".equals(name))
				layerName = parser.getText();
			else if ("value".equals(name))
				value = parser.getText(); /* may contain different types */
			else if ("displayFieldName".equals(name))
				displayFieldName = parser.getText();
			else if ("attributes".equals(name)) {
				// Each attribute is read as one name followed by its text, and the new map
				// replaces any earlier attributes of this object.
				Map<String, Object> tmp = new HashMap<String, Object>();
				while (parser.nextToken() != JsonToken.END_OBJECT) {
					String fieldName = parser.getCurrentName();
					parser.nextToken();
					tmp.put(fieldName, parser.getText()); /* may contain different types */
				}
				this.attributes = tmp;
			} else if ("geometry".equals(name)) {
				this.geometry = JsonUtils.readGeometry(parser);
			} else
				parser.skipChildren();
		}
		return this;
	}

	/**
	 * hashCode and equals use the same six fields, so two results parsed from identical JSON
	 * compare equal as long as their geometries do.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((attributes == null) ? 0 : attributes.hashCode());
		result = prime * result + ((displayFieldName == null) ? 0 : displayFieldName.hashCode());
		result = prime * result + ((geometry == null) ? 0 : geometry.hashCode());
		result = prime * result + layerId;
		result = prime * result + ((layerName == null) ? 0 : layerName.hashCode());
		result = prime * result + ((value == null) ? 0 : value.hashCode());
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
		IdentifyResult other = (IdentifyResult) obj;
		if (attributes == null) {
			if (other.attributes != null)
				return false;
		} else if (!attributes.equals(other.attributes))
			return false;
		if (displayFieldName == null) {
			if (other.displayFieldName != null)
				return false;
		} else if (!displayFieldName.equals(other.displayFieldName))
			return false;
		if (geometry == null) {
			if (other.geometry != null)
				return false;
		} else if (!geometry.equals(other.geometry))
			return false;
		if (layerId != other.layerId)
			return false;
		if (layerName == null) {
			if (other.layerName != null)
				return false;
		} else if (!layerName.equals(other.layerName))
			return false;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (!value.equals(other.value))
			return false;
		return true;
	}
}

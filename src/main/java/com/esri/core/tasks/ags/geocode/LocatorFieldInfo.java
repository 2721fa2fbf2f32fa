package com.esri.core.tasks.ags.geocode;

import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.EsriServiceException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Provides information about an address field including the name, alias, type,
 * and an indicator to specify whether the field is required
 */
public class LocatorFieldInfo {
	private String name;

	private String alias;

	private boolean required;

	private String type;

	public LocatorFieldInfo() {
	}

	/**
	 * Name of the field.
	 * 
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Alias name to display for the field.
	 * 
	 * @return the alias
	 */
	public String getAlias() {
		return alias;
	}

	/**
	 * <code>true</code> specifies the field is required for the geocoding
	 * operation; <code>false</code> specifies the field is optional for the
	 * geocoding operation.
	 * 
	 * @return the required
	 */
	public boolean isRequired() {
		return required;
	}

	/**
	 * Type of the field.
	 * 
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * Reads one field descriptor object, starting at its opening brace. Keys not listed are
	 * skipped with their nested content. A missing key leaves name, alias and type null and
	 * required false.
	 */
	static LocatorFieldInfo fromJson(JsonParser jp) throws Exception {
		if (!JsonUtils.atObjectStart(jp)) {
			throw new EsriServiceException("This response cannot be parsed.");
		}

		LocatorFieldInfo f = new LocatorFieldInfo();
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String name = jp.getCurrentName();
			// Advances to the value token before it is read.
			jp.nextToken();
			if ("name".equals(name)) {
				f.name = jp.getText();
			} else if ("alias".equals(name)) {
				f.alias = jp.getText();
			} else if ("required".equals(name)) {
				// getBooleanValue accepts only a JSON true or false token. A quoted string such as
				// "true" makes Jackson throw.
				f.required = jp.getBooleanValue();
			} else if ("type".equals(name)) {
				f.type = jp.getText();
			} else {
				jp.skipChildren();
			}
		}

		return f;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("LocatorFieldInfo [alias=");
		b.append(alias);
		b.append(", name=");
		b.append(name);
		b.append(", required=");
		b.append(required);
		b.append(", type=");
		b.append(type);
		b.append("]");
		return b.toString();
	}

}

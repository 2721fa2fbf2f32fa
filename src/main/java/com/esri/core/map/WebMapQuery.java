/*
 * Parses a web map query JSON object into a display field, name, URL, where clause, list of
 * visible field names and list of parameter maps. fromJson is the only code here that fills the
 * package-private fields. The getters return those same lists, so changes made through them alter
 * this query.
 */
package com.esri.core.map;

import com.esri.core.internal.util.JsonUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * WebMapQuery defines a query for a feature layer in a web map. Use this object
 * to retrieve information about the feature layers added in the web map.
 */
public class WebMapQuery {
	public final static String PARAM_DEFAULTVALUE = "defaultValue";
	public final static String PARAM_FIELD = "field";
	public final static String PARAM_HELPTIP = "helpTip";
	public final static String PARAM_OPERATOR = "operator";
	public final static String PARAM_PROMPT = "prompt";

	/**
	 * Each of these stays null when its key is absent from the JSON.
	 */
	String displayField;
	String name;
	List<java.util.Hashtable<String, Object>> parameters;
	String url;
	List<String> visibleFields;
	String whereClause;

	public String getDisplayField() {
		return displayField;
	}

	public String getName() {
		return name;
	}

	public List<java.util.Hashtable<String, Object>> getParameters() {

		return parameters;
	}

	public String getUrl() {
		return url;
	}

	public List<String> getVisibleFields() {

		return visibleFields;
	}

	public String getWhereClause() {

		return whereClause;
	}

	public static WebMapQuery fromJson(JsonParser jp) throws Exception {
		WebMapQuery wmQuery = null;
		// Returns null instead of throwing when the parser is not at the start of an object.
		if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
			return null;
		}
		wmQuery = new WebMapQuery();

		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String name = jp.getCurrentName();
			jp.nextToken();

			if ("displayField".equals(name)) {
				wmQuery.displayField = jp.getText();
			} else if ("name".equals(name)) {
				wmQuery.name = jp.getText();
			} else if ("parameters".equals(name)) {
				wmQuery.parameters = new ArrayList<Hashtable<String, Object>>();

				// Each array element is read into a new Hashtable by JsonUtils.readMapFields, and
				// the tables are appended in array order.
				while (jp.nextToken() != JsonToken.END_ARRAY) {
					java.util.Hashtable<String, Object> hash = new java.util.Hashtable<String, Object>();
					JsonUtils.readMapFields(jp, hash);
					wmQuery.parameters.add(hash);
				}
			} else if ("url".equals(name)) {
				wmQuery.url = jp.getText();
			} else if ("visibleFields".equals(name)) {
				wmQuery.visibleFields = new ArrayList<String>();
				// Each element's text is added in order; the loop ends at the closing bracket.
				while (jp.nextToken() != JsonToken.END_ARRAY) {
					wmQuery.visibleFields.add(jp.getText());
				}
			} else if ("whereClause".equals(name)) {
				wmQuery.whereClause = jp.getText();
			} else {
				// Unknown keys are passed over, including nested objects or arrays, so the next
				// iteration starts on the next key.
				jp.skipChildren();
			}
		}

		return wmQuery;
	}
}

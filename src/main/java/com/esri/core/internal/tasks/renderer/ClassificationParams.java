/*
 * Holds a classification definition and an optional where clause and turns them into form fields
 * for a renderer request. It picks POST only when a definition is set.
 */
package com.esri.core.internal.tasks.renderer;

import com.esri.core.internal.tasks.RequestParams;
import com.esri.core.internal.value.RampedSymbol;

import java.util.LinkedHashMap;
import java.util.Map;

public class ClassificationParams extends RequestParams {
	private static final long serialVersionUID = 1L;

	private RampedSymbol classification;
	private String where;

	public ClassificationParams(RampedSymbol classification) {
		this.classification = classification;
	}

	public void setClassification(RampedSymbol classification) {
		this.classification = classification;
	}

	public RampedSymbol getClassification() {
		return classification;
	}

	public void setWhere(String where) {
		this.where = where;
	}

	public String getWhere() {
		return where;
	}

	@Override
	public Map<String, String> getParams() throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();

		// The response format is fixed to JSON even when neither optional field is set.
		params.put("f", "json");

		if (classification != null)
			params.put("classificationDef", classification.toJson());

		// A null or empty where clause is left out rather than sent blank.
		if (where != null && where.length() > 0)
			params.put("where", where);

		return params;
	}

	@Override
	public boolean isPost() {
		// Without a definition, only f and possibly where are sent, and the request is not marked
		// as POST.
		return classification != null;
	}

}

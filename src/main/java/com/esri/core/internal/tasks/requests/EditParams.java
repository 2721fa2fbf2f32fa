/*
 * Builds the form parameters for an applyEdits POST. It serializes added and updated graphics to
 * JSON arrays through JsonUtils.graphicToJson, using the optional spatial reference, and joins the
 * deleted object ids into a comma list. The edit arrays are public fields that callers fill
 * directly; only the ones that are non-null are sent.
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.RequestParams;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.map.Graphic;

import java.util.LinkedHashMap;
import java.util.Map;

public class EditParams extends RequestParams {

	private static final long serialVersionUID = 1L;
	public Graphic[] adds;
	public Graphic[] updates;
	public int[] deletes;
	/**
	 * Affects only updates. Adds are always serialized with their geometry.
	 */
	public boolean includeGeometry = true;

	SpatialReference spatialReference;

	public SpatialReference getSpatialReference() {
		return spatialReference;
	}

	public void setSpatialReference(SpatialReference spatialReference) {
		this.spatialReference = spatialReference;
	}

	@Override
	public Map<String, String> getParams() throws Exception {

		// Entries go in the order f, adds, deletes, updates. Any edit array left null is omitted,
		// not sent as empty.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("f", "json");

		if (adds != null) {
			params.put("adds", graphicsToJson(adds, true));
		}

		if (deletes != null) {
			params.put("deletes", idsToJson(deletes));
		}

		if (updates != null) {
			params.put("updates", graphicsToJson(updates, includeGeometry));
		}

		return params;
	}

	/**
	 * Produces a JSON array text. Null graphics, and graphics whose JSON is null, are skipped
	 * without leaving a stray comma. For example, [g1, null, g2] becomes "[json1,json2]", and an
	 * all-null input becomes "[]".
	 */
	String graphicsToJson(Graphic[] graphics, boolean includeGeometry)
			throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append('[');
		boolean first = true;
		for (Graphic graphic : graphics) {
			if (graphic != null) {
				// The first flag turns false only once something has actually been appended, so a
				// skipped leading graphic cannot cause a leading comma.
				if (first) {
					String json = JsonUtils.graphicToJson(graphic, spatialReference,
							includeGeometry);
					if (json != null) {
						sb.append(json);
						first = false;
					}
				} else {
					String json = JsonUtils.graphicToJson(graphic, spatialReference,
							includeGeometry);
					if (json != null) {
						sb.append(',').append(json);
					}
				}
			}
		}
		sb.append(']');
		return sb.toString();
	}

	/**
	 * Returns bare comma-separated ids with no brackets and drops negative ids, so {5, -2, 9}
	 * becomes "5,9".
	 */
	String idsToJson(int[] ids) throws Exception {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (int id : ids) {
			if (id >= 0) {
				if (first) {
					sb.append(id);
					first = false;
				} else {
					sb.append(',').append(id);
				}
			}
		}
		return sb.toString();
	}

	@Override
	public boolean isPost() {
		return true;
	}
}

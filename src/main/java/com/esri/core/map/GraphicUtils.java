/*
 * Static helpers that forward to a FeatureSet setter and to the Graphic constructors.
 */
package com.esri.core.map;

import com.esri.core.geometry.Geometry;
import com.esri.core.symbol.Symbol;

import java.util.Map;

/**
 * Internal utility class for managing graphics.
 * 
 */
public class GraphicUtils {

	public final static void applyGeometryType(FeatureSet fSet,
			Geometry.Type geometryType) {
		// A null feature set is ignored instead of raising an exception.
		if (fSet != null) {
			fSet.setGeometryType(geometryType);
		}
	}

	public final static Graphic createGraphic(int id, Geometry geometry,
			Symbol symbol, Map<String, Object> attributes,
			InfoTemplate infoTemplate) {
		return new Graphic(id, geometry, symbol, attributes, infoTemplate);
	}

	/**
	 * Same as createGraphic, but uid is also passed to the Graphic constructor.
	 */
	public final static Graphic createGraphicWithId(int id, Geometry geometry,
			Symbol symbol, Map<String, Object> attributes,
			InfoTemplate infoTemplate, int uid) {
		return new Graphic(id, geometry, symbol, attributes, infoTemplate, uid);
	}
}

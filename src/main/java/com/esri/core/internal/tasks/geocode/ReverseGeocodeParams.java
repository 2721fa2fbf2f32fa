/*
 * Builds the form fields for reverse geocoding one point: location, search distance and an
 * optional outSR. The request is always sent as POST.
 */
package com.esri.core.internal.tasks.geocode;

import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.RequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

public class ReverseGeocodeParams extends RequestParams {
	private static final long serialVersionUID = 1L;

    public Point location;
    public double distance;
    public SpatialReference inSpatialReference;
    public SpatialReference outSpatialReference;
	
	@Override
	public Map<String, String> getParams() throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		String locJson = null;
		// Without an input spatial reference, the point is sent as plain x,y text, for example
		// 10.5,20.0. With one, it is encoded as geometry JSON that carries that reference.
		if (inSpatialReference == null){
    		locJson = location.getX() + "," + location.getY();
    	} else {
    		locJson = GeometryEngine.geometryToJson(inSpatialReference, location);
    	}
		params.put("location", locJson);
		// String.valueOf on a double keeps the decimal part, so a distance of 100 is sent as
		// 100.0.
		params.put("distance", String.valueOf(distance));
		if (outSpatialReference != null){
			params.put("outSR", String.valueOf(outSpatialReference.getID()));
		}
		
		return params;
	}
	
	@Override
	public boolean isPost() {
		return true;
	}
}

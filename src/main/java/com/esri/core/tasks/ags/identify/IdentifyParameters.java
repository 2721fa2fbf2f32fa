package com.esri.core.tasks.ags.identify;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters to send to the IdentifyTask to perform an Identify operation.
 * 
 */
public class IdentifyParameters {
	/**
	 * Identify all layers.
	 */
	public static final int ALL_LAYERS = 0;
	/**
	 * Identify only the visible layers.
	 */
	public static final int VISIBLE_LAYERS = 1;
	/**
	 * Identify the top most visible layer.
	 */
	public static final int TOP_MOST_LAYER = 2;

	/**
	 * Creates an empty IdentifyParameters.
	 */
	public IdentifyParameters() {
		// Every accessor delegates to this holder, so it must exist before any setter runs.
		params = new IdentifyParamsHolder();
	}

	public IdentifyParameters(Geometry geometry, Envelope mapExtent, SpatialReference sr,
			int[] layers, int mapWidth, int mapHeight, int dpi, boolean returnGeometry) {
		// Delegating to the no-argument constructor creates the holder before the setters below
		// use it.
		this();
		params.setGeometry(geometry);
		params.setMapExtent(mapExtent);
		params.setLayers(layers);
		params.setMapWidth(mapWidth);
		params.setMapHeight(mapHeight);
		params.setDPI(dpi);
		params.setSpatialReference(sr);
		params.setReturnGeometry(returnGeometry);
	}

	/**
	 * Holds all state; equals and hashCode compare only this object.
	 */
	IdentifyParamsHolder params;

	/**
	 * Returns the live holder rather than a snapshot, so a later setter call on this object
	 * changes what the next request sends.
	 */
	IdentifyParamsHolder getParams() {
		return params;
	}

	/**
	 * If true, Identify will return the features with geometry. Default is true  
	 */
	public boolean getReturnGeometry() {
		return params.getReturnGeometry();
	}

	/**
	 * If true, Identify will return the features with geometry. Default is true  
	 */
	public void setReturnGeometry(boolean returnGeometry) {
		params.setReturnGeometry(returnGeometry);
	}

	/**
	 * Allows the creation of a geometry generalized to a maximum allowable
	 * offset. The maximum allowable offset is defined in the units of the input
	 * geometry.
	 */
	public double getMaxAllowableOffset() {
		return params.getMaxAllowableOffset();
	}

	/**
	 * Allows the creation of a geometry generalized to a maximum allowable
	 * offset. The maximum allowable offset is defined in the units of the input
	 * geometry.
	 */
	public void setMaxAllowableOffset(double maxAllowableOffset) {
		params.setMaxAllowableOffset(maxAllowableOffset);
	}

	/**
	 * Returns the holder's own map, so edits to it change the layerDefs sent with the next
	 * request.
	 */
	public Map<String, String> getLayerDefs() {
		return params.getLayerDefs();
	}

	/**
	 * Applies layer definition expression to the Identify operation.
	 */
	public void setLayerDefs(Map<String, String> layerDefs) {
		// A HashMap is kept as given; any other Map implementation is copied into a new HashMap.
		// An empty or null map means no layerDefs parameter is sent.
		params.setLayerDefs(layerDefs == null || layerDefs instanceof HashMap ? (HashMap<String, String>) layerDefs
				: new HashMap<String, String>(layerDefs));
	}

	/**
	 * The geometry to identify on.
	 */
	public void setGeometry(Geometry geometry) {
		params.setGeometry(geometry);
	}

	/**
	 * The geometry to identify on.
	 */
	public Geometry getGeometry() {
		return params.getGeometry();
	}

	/**
	 * The current map extent.
	 */
	public void setMapExtent(Envelope mapExtent) {
		params.setMapExtent(mapExtent);
	}

	/**
	 * The current map extent.
	 */
	public Envelope getMapExtent() {
		return params.getMapExtent();
	}

	public void setSpatialReference(SpatialReference sr) {
		params.setSpatialReference(sr);
	}

	public SpatialReference getSpatialReference() {
		return params.getSpatialReference();
	}

	/**
	 * The layer mode to use for identifying. Values can be either
	 * IdentifyParameters.TOP_MOST_LAYER, IdentifyParameters.VISIBLE_LAYERS or
	 * IdentifyParameters.ALL_LAYERS. 
	 */
	public void setLayerMode(int value) {
		// The value is passed on unchecked; the request maps 0, 1 and 2 to "all", "visible" and
		// "top", and sends "all" for any other value.
		params.setLayerMode(value);
	}

	/**
	 * The layer mode to use for identifying. Values can be either
	 * IdentifyParameters.TOP_MOST_LAYER, IdentifyParameters.VISIBLE_LAYERS or
	 * IdentifyParameters.ALL_LAYERS.
	 */
	public int getLayerMode() {
		return params.getLayerMode();
	}

	/**
	 * Array of layer ids.
	 */
	public void setLayers(int[] array) {
		params.setLayers(array);
	}

	/**
	 * Array of layer ids.
	 */
	public int[] getLayers() {
		return params.getLayers();
	}

	/**
	 * the width of map's image in pixels
	 * 
	 * @param value
	 *            the width of map's image in pixels
	 */
	public void setMapWidth(int value) {
		// Must be greater than 0 when the task runs, or the request constructor throws
		// EsriServiceException.
		params.setMapWidth(value);
	}

	/**
	 * the width of map's image in pixels
	 * 
	 * @return the width of map's image in pixels
	 */
	public int getMapWidth() {
		return params.getMapWidth();
	}

	/**
	 * the height of map's image in pixels
	 * 
	 * @param value
	 *            the height of map's image in pixels
	 */
	public void setMapHeight(int value) {
		params.setMapHeight(value);
	}

	/**
	 * the height of map's image in pixels
	 * 
	 * @return the height of map's image in pixels
	 */
	public int getMapHeight() {
		return params.getMapHeight();
	}

	/**
	 * the resolution of map's image in dots per inch
	 * 
	 * @param value
	 *            the resolution of map's image in dots per inch
	 */
	public void setDPI(int value) {
		params.setDPI(value);
	}

	/**
	 * the resolution of map's image in dots per inch
	 * 
	 * @return the resolution of map's image in dots per inch
	 */
	public int getDPI() {
		return params.getDPI();
	}

	/**
	 * the search tolerance in pixels for identifying. Default is 5.
	 * 
	 * @param value
	 *            the search tolerance in pixels for identifying
	 */
	public void setTolerance(int value) {
		// The default of 5 comes from the holder's initial field value.
		params.setTolerance(value);
	}

	/**
	 * the search tolerance in pixels for identifying
	 * 
	 * @return the search tolerance in pixels for identifying
	 */
	public int getTolerance() {
		return params.getTolerance();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the same single field as equals, so equal objects always get equal hash codes.
		result = prime * result + ((params == null) ? 0 : params.hashCode());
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
		IdentifyParameters other = (IdentifyParameters) obj;
		if (params == null) {
			if (other.params != null)
				return false;
		} else if (!params.equals(other.params))
			return false;
		return true;
	}
}

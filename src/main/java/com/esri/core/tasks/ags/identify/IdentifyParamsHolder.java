/*
 * Holds the settings of one identify request and turns them into the string parameters of the HTTP
 * call. IdentifyParameters forwards its setters to one instance of this class. IdentifyRequest
 * first calls isPost to check that geometry, extent and image size are set, then calls getParams
 * to build the query. Fields that are never set keep the defaults declared below, such as a
 * tolerance of 5 and returnGeometry true.
 */
package com.esri.core.tasks.ags.identify;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.RequestParams;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.EsriServiceException;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

class IdentifyParamsHolder extends RequestParams {

    private static final String RETURN_M_KEY = "returnM";

    /**
	 * Identify all layers
	 */
	public static final int ALL_LAYERS = 0;
	/**
	 * Identify only the visible layers
	 */
	public static final int VISIBLE_LAYERS = 1;
	/**
	 * Identify the top most visible layer
	 */
	public static final int TOP_MOST_LAYER = 2;

    private static final String TOLERANCE_KEY = "tolerance";

	private static final long serialVersionUID = 1L;

    private static final String MAP_EXTENT_KEY = "mapExtent";
    private static final String SR_KEY = "sr";
    private static final String GEOMETRY_KEY = "geometry";
    private static final String GEOMETRY_TYPE_KEY = "geometryType";
    private static final String RETURN_GEOMETRY_KEY = "returnGeometry";
    private static final String LAYER_DEFS_KEY = "layerDefs";
    private static final String RETURN_Z_KEY = "returnZ";

    /**
     * Sent as the f parameter, which asks the service for a JSON reply that IdentifyRequest then
     * parses.
     */
    String format = "json";
	/**
	 * Holds one of ALL_LAYERS, VISIBLE_LAYERS or TOP_MOST_LAYER, whose values match the constants
	 * of IdentifyParameters; getParams sends any other value as all.
	 */
	int layerMode = 0;
	/**
	 * mapWidth, mapHeight and dpi start at 0, which isPost rejects, so each must be set to a
	 * positive value before a request is built.
	 */
	int mapWidth = 0;
	int mapHeight = 0;
	int dpi = 0;
	int tolerance = 5;
    boolean returnGeometry = true;
    /**
     * An offset of 0 or less leaves the maxAllowableOffset parameter out of the request.
     */
    double maxAllowableOffset = 0.0;
	boolean returnZ = false;
	boolean returnM = false;

    /**
     * Starts empty rather than null; setLayerDefs may replace it with null, and getParams leaves
     * out the layerDefs parameter in both cases.
     */
    HashMap<String, String> layerDefs = new HashMap<String, String>();

    Geometry geometry;
	Envelope mapExtent;
	int[] layers;
	SpatialReference spatialReference;

	public IdentifyParamsHolder() {
	}

	/**
	 * Does not touch returnGeometry, tolerance or layerMode, which keep their field defaults; the
	 * layers array reference is stored as given, so later changes to the caller's array change the
	 * request.
	 */
	public IdentifyParamsHolder(Geometry geom, Envelope mapExtent, SpatialReference sr,
			int[] layers2, int mapWidth, int mapHeight, int dpi) {
		this.geometry = geom;
		this.mapExtent = mapExtent;
		this.layers = layers2;
		this.mapWidth = mapWidth;
		this.mapHeight = mapHeight;
		this.dpi = dpi;
		this.spatialReference = sr;
	}

	public Geometry getGeometry() {
		return geometry;
	}

	public Envelope getMapExtent() {
		return mapExtent;
	}

	public int[] getLayers() {
		return layers;
	}

	public int getMapWidth() {
		return mapWidth;
	}

	public int getMapHeight() {
		return mapHeight;
	}

	public int getDPI() {
		return dpi;
	}

	public int getLayerMode() {
		return layerMode;
	}

	public int getTolerance() {
		return tolerance;
	}

    public boolean getReturnGeometry() {
        return returnGeometry;
    }

    public HashMap<String, String> getLayerDefs() {
        return layerDefs;
    }

    public void setLayerDefs(HashMap<String, String> layerDefs) {
        this.layerDefs = layerDefs;
    }

    public void setReturnGeometry(boolean returnGeometry) {
        this.returnGeometry = returnGeometry;
    }

	public void setLayerMode(int layerMode) {
		this.layerMode = layerMode;
	}

	public void setTolerance(int tolerance) {
		this.tolerance = tolerance;
	}

	public void setGeometry(Geometry geometry) {
		this.geometry = geometry;
	}

	public void setMapExtent(Envelope mapExtent) {
		this.mapExtent = mapExtent;
	}

	public void setLayers(int[] layers) {
		this.layers = layers;
	}

	public void setMapWidth(int mapWidth) {
		this.mapWidth = mapWidth;
	}

	public void setMapHeight(int mapHeight) {
		this.mapHeight = mapHeight;
	}

	public void setDPI(int dpi) {
		this.dpi = dpi;
	}
	
	/**
	 * Validates the parameters and does not choose anything by their values: it throws
	 * EsriServiceException when the geometry or map extent is null, or when height, width or DPI
	 * is 0 or negative, and otherwise returns true. IdentifyRequest calls it in its constructor,
	 * and that check also protects getParams, which dereferences the geometry.
	 */
	@Override
	public boolean isPost() {
		if (getGeometry() == null) {
			throw new EsriServiceException("A geometry must be provided to the identify task.");
		}
		if (getMapExtent() == null) {
			throw new EsriServiceException("An extent must be provided to the identify task.");
		}
		if (getMapHeight() <= 0 || getMapWidth() <= 0 || getDPI() <= 0) {
			throw new EsriServiceException("Height, width and Dot-per-inch (DPI) values must be " +
					"greater than 0.");
		}
		return true;
	}
	
    public SpatialReference getSpatialReference() {
		return spatialReference;
	}

	/**
	 * Allows the creation of a geometry generalized to a maximum allowable offset. The maximum allowable offset is
	 * defined in the units of the input geometry.
	 */
	public double getMaxAllowableOffset() {
		return maxAllowableOffset;
	}

	/**
	 * Allows the creation of a geometry generalized to a maximum allowable offset. The maximum allowable offset is
	 * defined in the units of the input geometry.
	 */
	public void setMaxAllowableOffset(double maxAllowableOffset) {
		this.maxAllowableOffset = maxAllowableOffset;
	}

	public void setSpatialReference(SpatialReference sr) {
		this.spatialReference = sr;
	}
	
    /**
     * If true, the resultset will include the z-values for geometries 
     */
    public boolean getReturnZ() {
        return returnZ;
    }

    public void setReturnZ(boolean returnZ) {
        this.returnZ = returnZ;
    }

    /**
     * If true, the resultset will include the m-values for geometries 
     */
    public boolean getReturnM() {
        return returnM;
    }

    public void setReturnM(boolean returnM) {
        this.returnM = returnM;
    }


	/**
	 * Builds the parameters in a LinkedHashMap, so keys keep the order in which they are put. It
	 * expects isPost to have passed first, because a null geometry makes the geometryType line
	 * throw NullPointerException.
	 */
	@Override
	public Map<String, String> getParams() {
	    Map<String, String> outParams = new LinkedHashMap<String, String>();

	    outParams.put("f", format);

		// Starts from all, so a layerMode outside 0, 1 and 2 falls through the switch with no
		// match and is sent as all.
		String mode = "all";
		switch (getLayerMode()) {
		case ALL_LAYERS:
			mode = "all";
			break;
		case VISIBLE_LAYERS:
			mode = "visible";
			break;
		case TOP_MOST_LAYER:
			mode = "top";
			break;
		}

		int[] layers = getLayers();
		if ((layers != null) && (layers.length > 0)) {
			// "[1, 2]" becomes "1,2"
			String layersString = Arrays.toString(layers).replaceAll(" ", "");
			layersString = layersString.substring(1, layersString.length() - 1);
			// With mode visible and layers {1, 2}, the parameter becomes visible:1,2; with a null
			// or empty layers array, only the mode word is sent.
			outParams.put("layers", String.format("%1$s:%2$s", mode, layersString));
		} else
			outParams.put("layers", mode);
	
		outParams.put(GEOMETRY_TYPE_KEY,
				JsonUtils.geometryTypeToName(geometry.getType()));
		try {
			outParams.put(GEOMETRY_KEY,
					GeometryEngine.geometryToJson(spatialReference, geometry));
			outParams.put(MAP_EXTENT_KEY,
					GeometryEngine.geometryToJson(spatialReference, getMapExtent()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The sr parameter is sent only for a spatial reference with a positive ID; a null
		// reference or an ID of 0 or below leaves it out.
		if (spatialReference != null && spatialReference.getID() > 0) {
			outParams.put(SR_KEY, Integer.toString(spatialReference.getID()));
		}
		outParams.put(TOLERANCE_KEY, Integer.toString(getTolerance()));
		// For width 800, height 600 and DPI 96, this gives 800,600,96.
		outParams.put("imageDisplay",
				String.format("%1$d,%2$d,%3$d", getMapWidth(), getMapHeight(), getDPI()));
        // Each entry becomes one string field of a JSON object keyed by layer id, so a map from 0
        // to POP > 1000 is sent as {"0":"POP > 1000"}. HashMap gives the fields no fixed order.
        if (layerDefs != null && layerDefs.size() > 0) {
            StringWriter writer = new StringWriter();
            JsonGenerator generator;
            try {
                generator = JsonUtils.createGenerator(writer);
                generator.writeStartObject();
                for (String layerId : layerDefs.keySet()) {
                    generator.writeStringField(layerId, layerDefs.get(layerId));
                }
                generator.writeEndObject();
                generator.close();
                outParams.put(LAYER_DEFS_KEY, writer.toString());
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        outParams.put(RETURN_GEOMETRY_KEY, Boolean.toString(getReturnGeometry()));
        if (maxAllowableOffset > 0.0) {
        	outParams.put("maxAllowableOffset", Double.toString(maxAllowableOffset));
        }
        outParams.put(RETURN_GEOMETRY_KEY, Boolean.toString(this.returnGeometry));
        // returnZ and returnM are always sent, as false unless set; IdentifyParameters has no
        // setters for them, so through that class they stay false.
        outParams.put(RETURN_Z_KEY, Boolean.toString(returnZ));
        outParams.put(RETURN_M_KEY, Boolean.toString(returnM));
        return outParams; 
    }

}

/*
 * Holds parsed WMS capabilities: service metadata, a root layer with its layer list, keywords and
 * a service bounding box. It derives an envelope and a spatial reference from that box using the
 * BoundingBox helpers. getEnvelope and findEnvelope flip the axes when needsAxisSwap says the
 * version and CRS call for it, so the version must be set first for results to come out in x,y
 * order. setRootLayer and addKeyword are package-private, so the layer tree and keywords are
 * filled by code in this package.
 */
package com.esri.core.internal.tasks.wms;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;

import java.util.ArrayList;
import java.util.List;

public class WmsCapabilities {
  public static final String VERSION_1_0_0 = "1.0.0";
  public static final String VERSION_1_1_0 = "1.1.0";
  public static final String VERSION_1_1_1 = "1.1.1";
  public static final String VERSION_1_3_0 = "1.3.0";
  private String version;
  private String format;
  private String title;
  private String description;
  private String crs;
  private BoundingBox boundingBox;

	private WmsLayer rootLayer = null;
	private List<WmsLayer> layers = null;
	private ArrayList<String> keywords = new ArrayList<String>();
	private List<String> crsNames = null;

  public String getTitle() {
    return title;
  }

  public BoundingBox getBoundingBox() {
  	return boundingBox;
  }

  public Envelope getEnvelope() {
  	Envelope envelope = null;
  	if (boundingBox != null) {
  		String crs = boundingBox.getCrs();
  		// The stored box keeps the server's axis order and the swap is applied on each read, so
  		// version "1.3.0" with "EPSG:4326" returns a flipped copy while "1.1.1" returns the stored
  		// envelope.
  		if (BoundingBox.needsAxisSwap(version, crs))
  			envelope = BoundingBox.swapAxes(boundingBox.getEnvelope());
  		else
  			envelope = boundingBox.getEnvelope();
  	}
  	return envelope;
  }

  /**
   * The CRS items of the root layer.
   */
  public List<String> getCrsNames() {
  	// Filled from the root layer on the first call only when nothing was set; a later setCrsNames
  	// replaces it.
  	if (crsNames == null && rootLayer != null) {
  		crsNames = rootLayer.getKeywords();
  	}
  	return crsNames;
  }

	public void setCrsNames(List<String> crsNames) {
		this.crsNames = crsNames;
	}

  public SpatialReference getSpatialReference() {
  	SpatialReference spatialReference = null;
  	if (boundingBox != null) {
  		String boxCrs = boundingBox.getCrs();
  		if (boxCrs != null) {
	  		// Names toSrid cannot map give -1, which leaves the result null.
	  		int srid = BoundingBox.toSrid(boxCrs);
	  		if (srid != -1)
	  			spatialReference = SpatialReference.create(srid);
  		}
  	}
  	return spatialReference;
  }

  public void setBoundingBox(BoundingBox boundingBox) {
	this.boundingBox = boundingBox;
}

	public void setTitle(String title) {
    this.title = title;
  }

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getCrs() {
		return crs;
	}

	public void setCrs(String crs) {
		this.crs = crs;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public WmsLayer getRootLayer() {
		return this.rootLayer;
	}

	public List<WmsLayer> getLayers() {
		return this.layers;
	}

	public void setLayers(List<WmsLayer> layers) {
		this.layers = layers;
	}

	/**
	 * For each layer the search tries, in order, an exact CRS match among its bounding boxes, then
	 * its geographic box, then its lat/lon box (both projected from 4326 to spatialReference),
	 * then its children depth-first; the first non-null result wins.
	 */
	public Envelope findEnvelope(WmsLayer layer, String crsName, SpatialReference spatialReference, String version) {
		Envelope env = null;
		if (crsName == null)
			return env;
		if (layer != null) {
			if (layer.getBoundingBoxes() != null && layer.getBoundingBoxes().size() > 0) {
				for (BoundingBox box : layer.getBoundingBoxes()) {
					// The CRS comparison is exact and case-sensitive, so "epsg:4326" does not
					// match "EPSG:4326".
					if (crsName.equals(box.getCrs())) {
						if (BoundingBox.needsAxisSwap(version, crsName))
							return BoundingBox.swapAxes(box.getEnvelope());
						else
							return box.getEnvelope();
					}
				}
			}
			// A geographic or lat/lon box on this layer ends the search before any child is
			// visited.
			if (layer.getGeographicBox() != null)
				return (Envelope) GeometryEngine.project(layer.getGeographicBox().getEnvelope(), SpatialReference.create(4326), spatialReference);
			if (layer.getLatLonBox() != null)
				return (Envelope) GeometryEngine.project(layer.getLatLonBox().getEnvelope(), SpatialReference.create(4326), spatialReference);
			if (layer.getChildren() != null && layer.getChildren().size() > 0) {
				for (WmsLayer subLayer : layer.getChildren()) {
					env = findEnvelope(subLayer, crsName, spatialReference, version);
					if (env != null)
						return env;
				}
			}
		}
		// Null when the layer is null or nothing in its subtree yields an envelope.
		return null;
	}

	void setRootLayer(WmsLayer rootLayer) {
		this.rootLayer = rootLayer;
	}

	public List<String> getKeywords() {
		return keywords;
	}

	void addKeyword(String keyword) {
		this.keywords.add(keyword);
	}

}

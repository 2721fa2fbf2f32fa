package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.EsriServiceException;

import java.net.URL;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Map image
 */
public class GPMapImage {

	/**
	 * GPMapImage constructor.
	 */
	public GPMapImage() {

	}

	private URL href;

	/**
	 * Gets The URL of the map image.
	 * 
	 * @return The URL of the map image as a java.net.URL object.
	 */
	public URL getHref() {
		return this.href;
	}

	private int width;

	/**
	 * Gets The width of the map image.
	 * 
	 * @return The width of the map image as an integer.
	 */
	public int getWidth() {
		return this.width;
	}

	private int height;

	/**
	 * Gets The height of the map image.
	 * 
	 * @return The height of the map image as an integer.
	 */
	public int getHeight() {
		return this.height;
	}

	private Envelope extent;

	/**
	 * Gets The extent of the map image.
	 * 
	 * @return The extent of the map image as a com.esri.core.geometry.Envelope
	 *         object.
	 */
	public Envelope getExtent() {
		return this.extent;
	}

	private SpatialReference spatialReference;

	/**
	 * Gets The spatial reference of the map image.
	 * 
	 * @return The spatial reference of the map image as a
	 *         com.esri.core.geometry.SpatialReference object.
	 */
	public SpatialReference getSpatialReference() {
		return this.spatialReference;
	}

	private double scale;

	/**
	 * Getter for the scale of the map image.
	 * 
	 * @return The scale of the map image.
	 */
	public double getScale() {
		return scale;
	}

    /**
     * Setter for the URL of the map image.
     * 
     * @param href
     *            The URL of the map image.
     */
    public void setHref(URL href) {
        this.href = href;
    }

	/**
	 * Setter for the width of the map image.
	 * 
	 * @param width
	 *            The width of the map image.
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Setter for the height of the map image.
	 * 
	 * @param height
	 *            The height of the map image.
	 */
	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Setter for the extent of the map image.
	 * 
	 * @param extent
	 *            The extent of the map image.
	 */
	public void setExtent(Envelope extent) {
		this.extent = extent;
	}

	/**
	 * Setter for the scale of the map image.
	 * 
	 * @param scale
	 *            The scale of the map image.
	 */
	public void setScale(double scale) {
		this.scale = scale;
	}

	/**
	 * Expects the parser to be on the opening brace of the image object and reads up to its
	 * matching close. Fields absent from the JSON keep their current values.
	 */
	public void fromJson(JsonParser jp) throws Exception {
		if (!JsonUtils.atObjectStart(jp)) {
			throw new EsriServiceException(
					"Unable to parse the Response for this GPMapImage.");
		}

		while (jp.nextToken() != JsonToken.END_OBJECT) {
			final String name = jp.getCurrentName();
			// Step from the field name to its value, so the reads below see the value and not the
			// name.
			jp.nextToken();
			if ("href".equals(name)) {
				this.href = new URL(jp.getText());
			} else if ("width".equals(name)) {
				this.width = jp.getIntValue();
			} else if ("height".equals(name)) {
				this.height = jp.getIntValue();
			} else if ("extent".equals(name)) {
				// The extent is parsed as a full geometry, and the cast expects an envelope. The
				// spatial reference is taken from the extent's own JSON, not from a separate
				// field.
				MapGeometry geom = GeometryEngine.jsonToGeometry(jp);
				this.extent = (Envelope) geom.getGeometry();
				this.spatialReference = geom.getSpatialReference();
			} else if ("scale".equals(name)) {
				// Parsed from text so that both integer and decimal tokens work, e.g. 1161062000
				// and 1.5E9.
				this.scale = Double.parseDouble(jp.getText());
			} else {
				// Skips a whole nested object or array, so the next loop step lands on the next
				// field of this image.
				jp.skipChildren();
			}
		}
	}

	/*
	 * JSON Code 
	 *
	 * Example of a map image.
	 * 
	 * { "href": "http://localhost/arcgis/output/samples/stylebrowser_pol.png",
	 * "width": 512, "height": 30, "extent": { "xmin": -14497443.402599998,
	 * "ymin": 2549645.2531, "xmax": -9003219.0105, "ymax": 4980143.3012,
	 * "spatialReference": { "wkid": 102100 } }, "scale": 1161062000 }
	 */

	public void fromJson(JsonNode jp) throws Exception {
		// Load the href.
		JsonNode refNode = jp.get("href");
		// A missing key leaves the field as it was, so a reused instance keeps its old value.
		if (refNode != null)
			this.href = new URL(refNode.getTextValue());

		// Load the width.
		JsonNode widthNode = jp.get("width");
		if (widthNode != null)
			this.width = widthNode.getIntValue();

		// Load the height.
		JsonNode heightNode = jp.get("height");
		if (heightNode != null)
			this.height = heightNode.getIntValue();

		// The extent is not loaded from a tree node.
		JsonNode extentNode = jp.get("extent");
		if (extentNode != null) {
		}

		// Load the scale.
		JsonNode scaleNode = jp.get("scale");
		if (scaleNode != null)
			this.scale = scaleNode.getDoubleValue();
	}

	
	/**
	 * Spatial reference is left out of the hash and equality, so images that differ only in it
	 * compare equal.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((extent == null) ? 0 : extent.hashCode());
		result = prime * result + height;
		result = prime * result + ((href == null) ? 0 : href.hashCode());
		long temp;
		// Hashes the bit pattern of scale to match equals, which compares doubleToLongBits. NaN
		// therefore equals NaN, while 0.0 and -0.0 differ.
		temp = Double.doubleToLongBits(scale);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + width;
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
		GPMapImage other = (GPMapImage) obj;
		if (extent == null) {
			if (other.extent != null)
				return false;
		} else if (!extent.equals(other.extent))
			return false;
		if (height != other.height)
			return false;
		if (href == null) {
			if (other.href != null)
				return false;
		} else if (!href.equals(other.href))
			return false;
		if (Double.doubleToLongBits(scale) != Double
				.doubleToLongBits(other.scale))
			return false;
		if (width != other.width)
			return false;
		return true;
	}
}

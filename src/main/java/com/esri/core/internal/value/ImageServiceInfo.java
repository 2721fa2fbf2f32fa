/*
 * Holds an image service's description as read from its JSON: names and text, extents, pixel sizes
 * and type, band statistics, fields and scale range, plus the URL it came from. The constructor
 * sets only the URL, and the two envelope extents have setters. parse fills the other fields by
 * walking one JSON object with a streaming parser and assigning each known key. Pixel sizes and
 * scales start as NaN, so a missing key reads as NaN rather than 0; bandCount and currentVersion
 * default to 0.
 */
package com.esri.core.internal.value;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.map.Field;
import com.esri.core.map.ImageServiceParameters;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

import com.esri.core.internal.util.JsonUtils;

public class ImageServiceInfo implements Serializable
{

	private static final long serialVersionUID = 1L;

	/**
	 * Returns the constant 1, independent of the currentVersion read from the service.
	 */
	public static long getVersion() {
		
		return 1L;
	}

	double currentVersion;
    String serviceDescription;
    String name;
    String description;
    MapGeometry extent;
    Envelope initialExtent;
    Envelope fullExtent;
    double pixelSizeX = Double.NaN;
    double pixelSizeY = Double.NaN;
    int bandCount;
	ImageServiceParameters.PIXEL_TYPE pixelType;
    double minPixelSize = Double.NaN;
    double maxPixelSize = Double.NaN;
    String copyrightText;
    String serviceDataType;
    /**
     * Per-band statistics arrays stay null unless the matching key is present. parse does not
     * compare their lengths with bandCount.
     */
    double minValues[];
    double maxValues[];
    double meanValues[];
    double stdvValues[];
    /**
     * Set from the objectIdField key, but reading the fields array can overwrite it with the name
     * of an OID-typed field. The result depends on which key comes later in the JSON.
     */
    String objectIdField;
    Field fields[];
    String url;
    double minScale = Double.NaN;
    double maxScale = Double.NaN;

	public ImageServiceInfo(String url) {
		super();
		this.url = url;
	}
    
    
    public double getCurrentVersion() {
		return currentVersion;
	}

	public String getServiceDescription() {
		return serviceDescription;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public MapGeometry getExtent() {
		return extent;
	}

	public Envelope getInitialExtent() {
		return initialExtent;
	}

	public void setInitialExtent(Envelope initialExtent) {
		this.initialExtent = initialExtent;
	}

	public Envelope getFullExtent() {
		return fullExtent;
	}

	public void setFullExtent(Envelope fullExtent) {
		this.fullExtent = fullExtent;
	}

	public double getPixelSizeX() {
		return pixelSizeX;
	}

	public double getPixelSizeY() {
		return pixelSizeY;
	}

	public int getBandCount() {
		return bandCount;
	}

	public ImageServiceParameters.PIXEL_TYPE getPixelType() {
		return pixelType;
	}

	public double getMinPixelSize() {
		return minPixelSize;
	}

	public double getMaxPixelSize() {
		return maxPixelSize;
	}

	public String getCopyrightText() {
		return copyrightText;
	}

	public String getServiceDataType() {
		return serviceDataType;
	}

	public double[] getMinValues() {
		return minValues;
	}

	public double[] getMaxValues() {
		return maxValues;
	}

	public double[] getMeanValues() {
		return meanValues;
	}

	public double[] getStdvValues() {
		return stdvValues;
	}

	public String getObjectIdField() {
		return objectIdField;
	}

	public Field[] getFields() {
		return fields;
	}

	public String getUrl() {
		return url;
	}

	public double getMinScale()
	{
		return minScale;
	}

	public double getMaxScale()
	{
		return maxScale;
	}

	/**
	 * Needs the parser at an object start as judged by atObjectStart, and returns null otherwise.
	 * The url is not read from the JSON; it is stored as given.
	 */
	public static ImageServiceInfo parse(JsonParser jp, String url) throws Exception {
		ImageServiceInfo result = null;
		if (JsonUtils.atObjectStart(jp)) {
			result = new ImageServiceInfo(url);
			while (jp.nextToken() != JsonToken.END_OBJECT) {
				String name = jp.getCurrentName();
				// Steps from the key onto its value before dispatching.
				jp.nextToken();
				if ("currentVersion".equals(name)) {
					result.currentVersion = jp.getDoubleValue();
				} else if ("serviceDescription".equals(name)) {
					result.serviceDescription = jp.getText();
				} else if ("name".equals(name)) {
					result.name = jp.getText();
				} else if ("description".equals(name)) {
					result.description = jp.getText();
				} else if ("copyrightText".equals(name)) {
					result.copyrightText = jp.getText();
				} else if ("extent".equals(name)) {
					// Unlike the two envelope extents below, the whole MapGeometry is kept here.
					result.extent = JsonUtils.readMapGeometry(jp);
				} else if ("initialExtent".equals(name)) {
					// The extent is read as a MapGeometry and only its geometry is kept, cast to
					// Envelope. A geometry of another kind would throw ClassCastException.
					MapGeometry mg = JsonUtils.readMapGeometry(jp);
					if (mg != null)
						result.setInitialExtent((Envelope) mg.getGeometry());
				} else if ("fullExtent".equals(name)) {
					MapGeometry mg = JsonUtils.readMapGeometry(jp);
					if (mg != null)
						result.setFullExtent((Envelope) mg.getGeometry());
				} else if ("pixelSizeX".equals(name)) {
					result.pixelSizeX = jp.getDoubleValue();
				} else if ("pixelSizeY".equals(name)) {
					result.pixelSizeY = jp.getDoubleValue();
				} else if ("bandCount".equals(name)) {
					result.bandCount = jp.getIntValue();
				} else if ("pixelType".equals(name)) {
					// valueOf needs the text to match an enum constant name exactly; any other
					// text, including a case mismatch, throws IllegalArgumentException.
					result.pixelType = ImageServiceParameters.PIXEL_TYPE.valueOf(jp.getText());
				} else if ("minPixelSize".equals(name)) {
					result.minPixelSize = jp.getDoubleValue();
				} else if ("maxPixelSize".equals(name)) {
					result.maxPixelSize = jp.getDoubleValue();
				} else if ("serviceDataType".equals(name)) {
					result.serviceDataType = jp.getText();
				} else if ("objectIdField".equals(name)) {
					result.objectIdField = jp.getText();
				} else if ("fields".equals(name)) {
					List<Field> fields = new ArrayList<>();
					JsonToken tk = jp.getCurrentToken();
					if (tk == JsonToken.START_ARRAY) {
						// Each field object is parsed in turn. When a field has the OID type, its
						// name becomes objectIdField, so with several OID fields the last one
						// wins.
						while ((tk = jp.nextToken()) != JsonToken.END_ARRAY) {
							Field field = Field.fromJson(jp);
							if (Field.esriFieldTypeOID == field.getFieldType()) {
								result.objectIdField = field.getName();
							}
							fields.add(field);
						}
					}
					// A value that is not an array leaves an empty array here rather than null.
					result.fields = fields.toArray(new Field[fields.size()]);
				} else if ("minValues".equals(name)) {
					result.minValues = JsonUtils.readDoubleArray(jp);
				} else if ("maxValues".equals(name)) {
					result.maxValues = JsonUtils.readDoubleArray(jp);
				} else if ("meanValues".equals(name)) {
					result.meanValues = JsonUtils.readDoubleArray(jp);
				} else if ("stdvValues".equals(name)) {
					result.stdvValues = JsonUtils.readDoubleArray(jp);
				} else if ("minScale".equals(name)) {
					result.minScale = jp.getDoubleValue();
				} else if ("maxScale".equals(name)) {
					result.maxScale = jp.getDoubleValue();
				} else {
					// Unknown keys are skipped whole, including any nested objects or arrays.
					jp.skipChildren();
				}
			}
		}
		return result;
	}
}

package com.esri.core.internal.tasks.wms;

import com.esri.core.geometry.Envelope;
import com.esri.core.internal.util.ArrayUtil;

import java.util.Map;

/**
 * Builds GetMap parameters. The format defaults to "image/png" when null, and a width or height of
 * -1 means the value is not set.
 */
public class GetMapRequest extends WmsRequest {
	private static final long serialVersionUID = 1L;
	private String[] layers = null;
	private String srs;	// spatial reference id/name => CRS in WMS 1.3.0
	private Envelope extent;
	private int width = -1;
	private int height = -1;
	private boolean transparent;
	
	String format;
	
	/**
	 * @param version WMS Version requested
	 * @param layers An array of (sub) layer names
	 * @param srs Spatial reference id or name (CRS)
	 * @param extent The extent to query
	 * @param width Map image width in pixels
	 * @param height Map image height in pixels 
	 * @param format Map image format, for example "image/png"
	 * @param transparent Whether the map image background is transparent
	 */
	public GetMapRequest(String version, String[] layers, String srs, Envelope extent, int width, int height, String format, boolean transparent) {
		super("GetMap");
		setVersion(version);
		if (format != null)
			this.format = format;
		else
			this.format = "image/png";
		this.layers = layers;
		this.srs = srs;
		setExtent(extent);
		setWidth(width);
		setHeight(height);
		this.transparent = transparent;
	}

	public String[] getLayers() {
		return layers;
	}
	
	public String getSrs() {
		return srs;
	}
	
	public void setExtent(Envelope extent) {
		this.extent = extent;
	}

	public Envelope getExtent() {
		return extent;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
	
	public int getWidth() {
		return this.width;
	}

	public void setHeight(int height) {
		this.height = height;
	}
	
	public int getHeight() {
		return this.height;
	}
	
	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("LAYERS", ArrayUtil.join(layers, ","));
		
		
		// WMS 1.3.0 names this parameter CRS, while earlier versions use SRS. The value is the
		// same string either way.
		params.put(WmsCapabilities.VERSION_1_3_0.equals(version) ? "CRS" : "SRS", srs);
		// Some CRSs in WMS 1.3.0 expect the BBOX in (y, x) axis order
		if (BoundingBox.needsAxisSwap(version, srs))
			params.put("BBOX", String.format("%s,%s,%s,%s", extent.getYMin(), extent.getXMin(), extent.getYMax(), extent.getXMax()));
		else
			params.put("BBOX", String.format("%s,%s,%s,%s", extent.getXMin(), extent.getYMin(), extent.getXMax(), extent.getYMax()));
		params.put("WIDTH", Integer.toString(width));
		params.put("HEIGHT", Integer.toString(height));
		params.put("TRANSPARENT", transparent ? "TRUE" : "FALSE");
		
		// STYLES needs one empty entry per layer, so n layers give n-1 commas; for example, 3
		// layers give ",,". The layers array must be non-null at this point.
		StringBuilder sb = new StringBuilder("");
		for (int i=1; i<layers.length; i++) sb.append(",");
		params.put("STYLES", sb.toString());
		// FORMAT is left out when the format is empty.
		if (format != null && format.length() > 0) {
			params.put("FORMAT", format);
		}
		return params;
	}

	@Override
	public boolean isPost() {
		// True only when the version, at least one layer, the srs, the extent, and a width and
		// height of at least 0 are all set.
		return 
			(getVersion() != null) && 
			(getVersion().length() > 0) && 
			(layers != null) &&
			(layers.length > 0) &&
			(srs != null) &&
			(extent != null) &&
			(this.width > -1) &&
			(this.height > -1);
	}


}

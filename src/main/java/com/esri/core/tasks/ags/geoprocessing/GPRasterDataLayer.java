/*
 * Raster layer parameter that wraps two optional parts: a GPRasterData holding url and format, and
 * a GPMapImage describing a rendered image. The url and format accessors delegate to the inner
 * GPRasterData and create it on first write, and fromJson fills the same parts from a response.
 * generateValueParams sends the raster data alone when it exists and otherwise serializes the
 * whole layer.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.EsriServiceException;

import java.net.URL;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Null properties are left out when Jackson serializes this class, so a layer with no map image
 * writes no mapImage key.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class GPRasterDataLayer extends GPParameter {

	private static final long serialVersionUID = 1L;

	/**
	 * Create new raster layer
	 * 
	 * @param paramName
	 *            the Parameter name
	 */
	public GPRasterDataLayer(String paramName) {
		// Both parts start null and are created only through the setters or fromJson.
		this.mapImage = null;
		this.rasterData = null;
		setParamName(paramName);

		this.dataType = "GPRasterDataLayer";
	}

	public GPRasterDataLayer() {
		this("");
	}

	private GPMapImage mapImage;
	private GPRasterData rasterData;

	@JsonIgnore
	public void setRasterDataUrl(String url) {
		// The inner raster data takes the parameter name current at creation; a later setParamName
		// on the layer does not rename it.
		if (this.rasterData == null) {
			this.rasterData = new GPRasterData(getParamName());
		}
		this.rasterData.setUrl(url);
	}

	@JsonIgnore
	public void setFormat(String format) {
		if (this.rasterData == null) {
			this.rasterData = new GPRasterData(getParamName());
		}
		this.rasterData.setFormat(format);
	}

	@JsonIgnore
	public URL getRasterDataUrl() {
		return (this.rasterData == null) ? null : this.rasterData.getUrl();
	}

	@JsonIgnore
	public String getFormat() {
		return (this.rasterData == null) ? null : this.rasterData.getFormat();
	}

	/**
	 * Setter for map image.
	 * 
	 * @param objMapImage
	 */
	public void setMapImage(GPMapImage objMapImage) {
		this.mapImage = objMapImage;
	}

	/**
	 * Getter for the map image.
	 * 
	 * @return The map image.
	 */
	public GPMapImage getMapImage() {
		return this.mapImage;
	}

	@Override
	public String generateValueParams() throws Exception {
		// With raster data present, only its url and format are sent and the map image is dropped;
		// without it, the layer itself is serialized, carrying the map image when that is
		// non-null.
		return (this.rasterData != null) ? JsonUtils.toJson(this.rasterData)
				: JsonUtils.toJson(this);
	}

	@Override
	public void fromJson(JsonParser jp) throws Exception {
		if (!JsonUtils.atObjectStart(jp)) {
			throw new EsriServiceException(
					"Unable to parse the Response for this GPRasterDataLayer.");
		}

		while (jp.nextToken() != JsonToken.END_OBJECT) {
			final String name = jp.getCurrentName();
			jp.nextToken();
			if ("mapImage".equals(name)) {
				// An existing map image is reused, so fields named in the new JSON overwrite it
				// while absent ones keep their earlier values.
				if (this.mapImage == null) {
					this.mapImage = new GPMapImage();
				}
				this.mapImage.fromJson(jp);
			} else if ("url".equals(name)) {
				if (this.rasterData == null) {
					this.rasterData = new GPRasterData(getParamName());
				}
				// Goes through setUrl, so a malformed url from the response throws
				// IllegalArgumentException.
				this.rasterData.setUrl(jp.getText());
			} else if ("format".equals(name)) {
				if (this.rasterData == null) {
					this.rasterData = new GPRasterData(getParamName());
				}
				this.rasterData.setFormat(jp.getText());
			} else {
				jp.skipChildren();
			}
		}
	}

	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hash and equality cover only the two parts, not the parameter name.
		result = prime * result
				+ ((rasterData == null) ? 0 : rasterData.hashCode());
		result = prime * result
				+ ((mapImage == null) ? 0 : mapImage.hashCode());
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
		GPRasterDataLayer other = (GPRasterDataLayer) obj;
		if (rasterData == null) {
			if (other.rasterData != null)
				return false;
		} else if (!rasterData.equals(other.rasterData))
			return false;
		if (mapImage == null) {
			if (other.mapImage != null)
				return false;
		} else if (!mapImage.equals(other.mapImage))
			return false;
		return true;
	}
}

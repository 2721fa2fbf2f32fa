/*
 * Raster output parameter holding a URL and a format string. fromJson fills both from a response
 * object, the setters let callers set them directly, and generateValueParams turns the object
 * itself into the JSON value. equals and hashCode compare only url and format.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.EsriServiceException;

import java.net.MalformedURLException;
import java.net.URL;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class GPRasterData extends GPParameter {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until setUrl or fromJson supplies one, and getUrl returns null until then.
	 */
	private URL url;

	private String format;

	public URL getUrl() {
		return this.url;
	}

	public String getFormat() {
		return this.format;
	}

    /**
     * Setter for Url.
     * 
     * @param url
     *            Url
     */
    public void setUrl(String url) {
        // A malformed or null string throws IllegalArgumentException, leaving the previous url in place.
        try {
            this.url = new URL(url);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Invalid url: " + url, e);
        }
    }

    /**
     * Setter for format.
     * 
     * @param format
     *            format
     */
    public void setFormat(String format) {
        this.format = format;
    }

	public GPRasterData(String paramName) {
		setParamName(paramName);

		this.dataType = "GPRasterData";
	}

	/**
	 * The no-argument form gives an empty parameter name.
	 */
	public GPRasterData() {
		this("");
	}

	@Override
	public String generateValueParams() throws Exception {
		// Serializes this bean; because the inherited name and type getters are @JsonIgnore,
		// Jackson writes only the remaining getters, url and format.
		return JsonUtils.toJson(this);
	}

	@Override
	public void fromJson(JsonParser jp) throws Exception {
		// A malformed url here throws MalformedURLException to the caller.
		if (!JsonUtils.atObjectStart(jp)) {
			throw new EsriServiceException(
					"Unable to parse the Response for this GPRasterData.");
		}

		while (jp.nextToken() != JsonToken.END_OBJECT) {
			final String name = jp.getCurrentName();
			jp.nextToken();
			// The value is read with getText, so whatever scalar token follows the url key is
			// taken by its text.
			if ("url".equals(name)) {
				this.url = new URL(jp.getText());
			} else if ("format".equals(name)) {
				this.format = jp.getText();
			} else {
				jp.skipChildren();
			}
		}
	}

	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// paramName and dataType are not hashed or compared, so raster parameters with different
		// names but the same url and format are equal.
		result = prime * result + ((format == null) ? 0 : format.hashCode());
		result = prime * result + ((url == null) ? 0 : url.hashCode());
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
		GPRasterData other = (GPRasterData) obj;
		if (format == null) {
			if (other.format != null)
				return false;
		} else if (!format.equals(other.format))
			return false;
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		return true;
	}

}

package com.esri.core.portal;

import com.esri.core.map.popup.PopupInfo;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Represents a PopupInfo for a WebMapLayer.
 * 
 */
public class WebMapPopupInfo {

	PopupInfo popupInfo;
	/**
	 * Not read from JSON. WebMap sets it from the sublayer's layerUrl, or from the parent layer
	 * URL and the sublayer id.
	 */
	String layerUrl;

	WebMapPopupInfo() {
	}

	/**
	 * Gets the {@link PopupInfo}.
	 * 
	 * @return The PopupInfo.
	 */
	public PopupInfo getPopupInfo() {
		return popupInfo;
	}

	/**
	 * @hide.
	 * Sets the {@link PopupInfo}.
	 * 
	 * @param popupInfo The {@link PopupInfo} to set.
	 */
	public void setPopupInfo(PopupInfo popupInfo) {
		this.popupInfo = popupInfo;
	}

	/**
	 * Gets the layer URL.
	 * 
	 * @return The layer URL.
	 * 
	 */
	public String getLayerUrl() {
		return layerUrl;
	}
	
	/**
	 * @hide.
	 * Sets the layer URL.
	 * 
	 * @param layerUrl The layer URL.
	 */
	public void setLayerUrl(String layerUrl) {
		this.layerUrl = layerUrl;
	}

	/**
	 * @hide.
	 * 
	 * Creates a new instance of this class from the provided parser.
	 * 
	 * @param parser The parser giving access to data.
	 * @return An instance of this class.
	 * @throws PortalException
	 *             Throws if an error occurs.
	 */
	protected static WebMapPopupInfo fromJson(JsonParser parser)
			throws PortalException {
		try {
			// Returns null, not an exception, unless the parser sits on an opening brace. Any
			// failure inside is wrapped in PortalException.
			if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
				return null;
			}
			WebMapPopupInfo popupInfo = new WebMapPopupInfo();
			popupInfo.popupInfo = PopupInfo.fromJson(parser);
			return popupInfo;
		} catch (Exception e) {
			throw new PortalException(
					"Unable to construct a WebMapPopupInfo.", e);
		}
	}
}

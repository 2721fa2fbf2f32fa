/*
 * Holds one sub-layer entry of a web map and builds it from a JSON object through a streaming
 * parser. fromJson reads the object's fields until its closing brace and fills package-level
 * fields, which WebMap later reads or overwrites directly, such as showLegend. showLegendSpecified
 * records whether showLegend came from the JSON, so WebMap can copy the parent layer's setting
 * into entries that left it out.
 */
package com.esri.core.portal;

import com.esri.core.map.FeatureSet;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.ObjectMapper;

public class WebMapSubLayer {

	String title;
	String name;
	/**
	 * -1 means no id was read; WebMap skips entries with an id of -1 or lower when matching layer
	 * URLs and building visible layer ids.
	 */
	int layerId = -1;
	String layerDefinition;
	FeatureSet featureSet;
	String layerURL;
	WebMapPopupInfo popupInfo;
	boolean showLegend = false, showLegendSpecified = false;
	String legendURL;

	private WebMapSubLayer() {
	}

	public int getLayerId() {
		return layerId;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public String getLayerDefinition() {
		return layerDefinition;
	}

	public FeatureSet getFeatureSet() {
		return featureSet;
	}

	public String getLayerURL() {
		return layerURL;
	}

	public WebMapPopupInfo getWebMapPopupInfo() {
		return popupInfo;
	}

	public boolean isShowLegend() {
		return showLegend;
	}

	boolean isShowLegendSpecified() {
		return showLegendSpecified;
	}

	public String getLegendURL() {
		return legendURL;
	}
	
	
	public void setTitle(String title) {
		this.title = title;
	}

	public void setName(String name) {
		this.name = name;
	}
	

	/**
	 * Expects the parser to be on the object's START_OBJECT token and returns null otherwise. On
	 * return the parser sits on the matching END_OBJECT, so a caller looping over an array can
	 * advance with nextToken.
	 */
	static WebMapSubLayer fromJson(JsonParser parser) throws Exception {
		if (parser == null || parser.getCurrentToken() != JsonToken.START_OBJECT) {
			return null;
		}

		WebMapSubLayer subLayer = new WebMapSubLayer();

		while (parser.nextToken() != JsonToken.END_OBJECT) {
			String name = parser.getCurrentName();
			// Moves from the field name to its value so each branch reads the value token;
			// skipChildren in the last branch passes over nested values of unknown fields, keeping
			// the loop aligned.
			parser.nextToken();

			if ("id".equals(name)) {
				subLayer.layerId = parser.getIntValue();
			}  else if ("layerUrl".equals(name)) {
				subLayer.layerURL = parser.getText();
			} else if ("popupInfo".equals(name)) {
					subLayer.popupInfo = WebMapPopupInfo.fromJson(parser);
			} else if ("featureSet".equals(name)) {
				subLayer.featureSet = FeatureSet.fromJson(parser, true);
			}  else if ("layerDefinition".equals(name)) {
				// Reads the whole subtree and keeps it as JSON text, which also moves the parser
				// past it.
				subLayer.layerDefinition = new ObjectMapper().readTree(parser)
						.toString();
			} else if ("showLegend".equals(name)) {
				subLayer.showLegend = parser.getBooleanValue();
				subLayer.showLegendSpecified = true;
			} else if ("title".equals(name)) {
				subLayer.title = parser.getText();
			} else if ("name".equals(name)) {
				subLayer.name = parser.getText();
			} else if ("legendURL".equals(name)) {
				subLayer.legendURL = parser.getText();
			} else {
				parser.skipChildren();
			}
		}

		return subLayer;
	}

}

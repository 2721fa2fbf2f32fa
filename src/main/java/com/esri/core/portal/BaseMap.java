/*
 * Reads a base map from a JSON object: its title and its list of layers, each layer parsed by
 * WebMapLayer.fromJson and marked as a base layer. After parsing, layers whose title is blank take
 * the base map's title. Any failure is rethrown wrapped in a PortalException.
 */
package com.esri.core.portal;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class BaseMap {

    String title;
    final ArrayList<WebMapLayer> baseMapLayers = new ArrayList<WebMapLayer>();

    protected BaseMap() {
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the internal list itself, so changes made through it show in this base map.
     */
    public List<WebMapLayer> getBaseMapLayers() {
        return baseMapLayers;
    }

    public static BaseMap fromJson(JsonParser jp) throws PortalException {
        try {
            BaseMap baseMap = new BaseMap();
            // Expects the parser on the object's opening brace. Each pass reads a field name and
            // then advances to its value. Unknown fields, and a layers value that is not an array,
            // are skipped whole with skipChildren.
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String jsonName = jp.getCurrentName();
                jp.nextToken();
                if ("title".equals(jsonName)) {
                    baseMap.title = jp.getText();
                } else if ("baseMapLayers".equals(jsonName)) {
                    if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
                        while (jp.nextToken() != JsonToken.END_ARRAY) {
                            WebMapLayer baseMapLayer = WebMapLayer.fromJson(jp);
                            baseMapLayer._isBaseLayer = true;
                            baseMap.baseMapLayers.add(baseMapLayer);
                        }
                    } else {
                        jp.skipChildren();
                    }
                } else {
                    jp.skipChildren();
                }
            }

            // layers with a blank title take the base map's title
            if ((baseMap.title != null) && (baseMap.title.trim().length() != 0)) {
                if ((baseMap.baseMapLayers != null) && (baseMap.baseMapLayers.size() > 0)) {
                    for (final WebMapLayer layer : baseMap.baseMapLayers) {
                        if ((layer.title != null) && (layer.title.trim().length() == 0)) {
                            layer.title = baseMap.title;
                        }
                    }
                }
            }
            return baseMap;

        } catch (Exception e) {
            throw new PortalException("Unable to construct a BaseMap", e);
        }
    }
}

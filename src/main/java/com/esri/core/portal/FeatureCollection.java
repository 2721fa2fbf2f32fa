/*
 * Parses a feature collection object into a showLegend flag and an optional list of sub layers,
 * each read by WebMapSubLayer.fromJson. Once the object is read, sub layers that did not set
 * showLegend themselves take the collection's value.
 */
package com.esri.core.portal;

import com.esri.core.internal.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class FeatureCollection {

    private boolean showLegend = false;
    private ArrayList<WebMapSubLayer> layers = null;

    private FeatureCollection() {
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    /**
     * Null when the JSON had no layers field or its value was not an array; an empty array gives
     * an empty list.
     */
    public List<WebMapSubLayer> getLayers() {
        return layers;
    }

    static FeatureCollection fromJson(JsonParser jp) throws Exception {
        FeatureCollection feature = null;
        // Returns null when JsonUtils.atObjectStart reports false.
        if (JsonUtils.atObjectStart(jp)) {
            feature = new FeatureCollection();
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String jsonName = jp.getCurrentName();
                jp.nextToken();
                if ("showLegend".equals(jsonName)) {
                    feature.showLegend = jp.getBooleanValue();
                } else if ("layers".equals(jsonName)) {
                    if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
                        feature.layers = new ArrayList<WebMapSubLayer>();
                        while (jp.nextToken() != JsonToken.END_ARRAY) {
                            feature.layers.add(WebMapSubLayer.fromJson(jp));
                        }
                    } else {
                        jp.skipChildren();
                    }
                } else {
                    jp.skipChildren();
                }
            }
            // sub layers without their own setting inherit the collection's showLegend
            if (feature.layers != null) {
                for (final WebMapSubLayer layer : feature.layers) {
                    if (!layer.isShowLegendSpecified()) {
                        layer.showLegend = feature.showLegend;
                    }
                }
            }
        }
        return feature;
    }
}

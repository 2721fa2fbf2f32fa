/*
 * Holds one match returned by a find operation. Instances are built only through fromJson, which
 * reads a single JSON object field by field into the private fields. There are no setters, so
 * callers can change a result only through the attribute map that getAttributes returns.
 */
package com.esri.core.tasks.ags.find;

import com.esri.core.geometry.Geometry;
import com.esri.core.internal.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * A part of the result of executing the Find task. See {@linkplain FindTask find} for details.
 */
public class FindResult {
    /**
     * Stays 0 when the JSON has no layerId, so a value of 0 alone does not prove the match came
     * from layer 0.
     */
    private int layerId;
    private String layerName;
    private String displayFieldName;
    private String foundFieldName;
    private String value;
    private Map<String, Object> attributes;
    private Geometry.Type geometryType;
    private Geometry geometry;

    public int getLayerId() {
        return layerId;
    }

    public String getLayerName() {
        return layerName;
    }

    public String getDisplayFieldName() {
        return displayFieldName;
    }

    public String getFoundFieldName() {
        return foundFieldName;
    }

    public String getValue() {
        return value;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public Geometry.Type getGeometryType() {
        return geometryType;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    /**
     * Returns null unless JsonUtils.atObjectStart accepts the parser's position. Otherwise it
     * reads up to the end of the object, leaving absent fields null or 0.
     */
    public static FindResult fromJson(JsonParser jsonParser) throws Exception {
        FindResult result = null;
        if (!JsonUtils.atObjectStart(jsonParser))
            return result;

        result = new FindResult();
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String key = jsonParser.getCurrentName();
            // Moves from the field name to its value, so each branch reads the value token and the
            // loop's nextToken then reaches the next name.
            jsonParser.nextToken();
            if ("layerId".equals(key)) {
                result.layerId = jsonParser.getIntValue();
            } else if ("layerName".equals(key)) {
                result.layerName = jsonParser.getText();
            } else if ("displayFieldName".equals(key)) {
                result.displayFieldName = jsonParser.getText();
            } else if ("foundFieldName".equals(key)) {
                result.foundFieldName = jsonParser.getText();
            } else if ("value".equals(key)) {
                result.value = jsonParser.getText();
            } else if ("attributes".equals(key)) {
                result.attributes = new HashMap<String, Object>();
                // A new map is filled for each attributes field, so a second occurrence replaces
                // the first.
                JsonUtils.readMapFields(jsonParser, result.attributes);
            } else if ("geometryType".equals(key)) {
                // The type name is converted by JsonUtils, while the geometry is read on its own,
                // so the two are not checked against each other.
                result.geometryType = JsonUtils
                        .geometryTypeFromName(jsonParser.getText());
            } else if ("geometry".equals(key)) {
                result.geometry = JsonUtils.readGeometry(jsonParser);
            } else {
                // Unknown keys are skipped together with any nested object or array, which keeps
                // the parser aligned on the next field name.
                jsonParser.skipChildren();
            }
        }

        return result;
    }
}

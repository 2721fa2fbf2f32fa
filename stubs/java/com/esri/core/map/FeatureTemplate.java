// Stand-in for com.esri.core.map.FeatureTemplate of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.map;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.esri.core.internal.util.JsonUtils;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;

/** A template for new features: name, description, prototype attributes and drawing tool. */
public class FeatureTemplate {

  public enum DRAWING_TOOL {
    NONE("esriFeatureEditToolNone"), POINT("esriFeatureEditToolPoint"), LINE("esriFeatureEditToolLine"),
    POLYGON("esriFeatureEditToolPolygon"), FREEHAND("esriFeatureEditToolFreehand");

    final String value;

    DRAWING_TOOL(String value) { this.value = value; }

    static DRAWING_TOOL fromString(String s) {
      for (DRAWING_TOOL t : values())
        if (t.value.equals(s)) return t;
      return NONE;
    }
  }

  private final String name;
  private final Map<String, Object> prototype;

  /**
   * This stub ignores the description and drawingTool arguments and never stores them, unlike the
   * SDK's FeatureTemplate, which keeps both and returns them from getDescription and
   * getDrawingTool.
   */
  public FeatureTemplate(String name, String description, Map<String, Object> prototype, DRAWING_TOOL drawingTool) {
    this.name = name;
    this.prototype = prototype;
  }

  public String getName() { return name; }

  public Map<String, Object> getPrototype() { return prototype; }

  public static FeatureTemplate fromJson(JsonParser parser) throws Exception {
    JsonNode n = JsonUtils.readTree(parser);
    Map<String, Object> proto = null;
    JsonNode attrs = n.path("prototype").path("attributes");
    if (attrs.isObject()) {
      proto = new HashMap<String, Object>();
      for (Iterator<String> it = attrs.getFieldNames(); it.hasNext();) {
        String k = it.next();
        JsonNode v = attrs.get(k);
        proto.put(k, v.isNull() ? null : v.isNumber() ? v.getNumberValue() : v.isBoolean() ? (Object) v.getBooleanValue() : v.getTextValue());
      }
    }
    return new FeatureTemplate(n.path("name").getTextValue(), n.path("description").getTextValue(), proto,
        DRAWING_TOOL.fromString(n.path("drawingTool").getTextValue()));
  }
}

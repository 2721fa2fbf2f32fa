// Stand-in for com.esri.core.internal.value.KMLFeatureInfo of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.internal.value;

import com.esri.core.internal.util.JsonFields;

import org.codehaus.jackson.JsonParser;

/** A KML feature's id and kind, as the KML service lists them. */
public class KMLFeatureInfo {

  public enum Type { FOLDER, GROUND_OVERLAY, NETWORK_LINK, POINT, LINE, POLYGON, UNKNOWN }

  int id;
  Type type = Type.UNKNOWN;

  public int getId() { return id; }

  public Type getType() { return type; }

  public static KMLFeatureInfo parse(JsonParser parser) throws Exception {
    return JsonFields.fill(new KMLFeatureInfo(), parser);
  }
}

// Stand-in for com.esri.core.internal.value.FolderInfo of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.internal.value;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;

import com.esri.core.internal.util.JsonFields;
import com.esri.core.internal.util.JsonUtils;

/** A KML folder as the KML service lists it, with its features. */
public class FolderInfo extends KmlFolder {

  public static FolderInfo parse(JsonParser parser) throws Exception {
    JsonNode n = JsonUtils.readTree(parser);
    FolderInfo f = JsonFields.fill(new FolderInfo(), n);
    for (JsonNode feature : n.path("features"))
      f.features.add(JsonFields.fill(new KMLFeatureInfo(), feature));
    return f;
  }
}

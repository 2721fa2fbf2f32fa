// Stand-in for com.esri.core.internal.value.GroundOverlayInfo of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.internal.value;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonFields;

import org.codehaus.jackson.JsonParser;

/** A KML ground overlay: its image, extent, rotation and visibility. */
public class GroundOverlayInfo {

  int id;
  String href, imageUrl;
  Envelope extent;
  SpatialReference spatialReference;
  float rotation;
  boolean visible = true;

  public int getId() { return id; }

  public String getHref() { return href; }

  public String getImageUrl() { return imageUrl; }

  public Envelope getExtent() { return extent; }

  public SpatialReference getSpatialReference() { return spatialReference; }

  public float getRotation() { return rotation; }

  public boolean isVisible() { return visible; }

  public static GroundOverlayInfo parse(JsonParser parser) throws Exception {
    return JsonFields.fill(new GroundOverlayInfo(), parser);
  }
}

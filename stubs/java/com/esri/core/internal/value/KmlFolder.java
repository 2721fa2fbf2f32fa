// Stand-in for com.esri.core.internal.value.KmlFolder of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.internal.value;

import java.util.ArrayList;
import java.util.List;

/** A KML folder: its id, visibility and the features in it. */
public class KmlFolder {

  int id;
  boolean visible = true;
  final List<KMLFeatureInfo> features = new ArrayList<KMLFeatureInfo>();

  public int getId() { return id; }

  public boolean isVisible() { return visible; }

  public void setVisible(boolean visible) { this.visible = visible; }

  public List<KMLFeatureInfo> getFeatures() { return features; }
}

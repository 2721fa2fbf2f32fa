// Stand-in for com.esri.core.internal.value.LayerInfoItem of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.internal.value;

/** A per-layer item of a request (layer definitions, time options): its layer id and JSON form. */
public interface LayerInfoItem {

  int getId();

  void setId(int layerId);

  String toJson() throws Exception;
}

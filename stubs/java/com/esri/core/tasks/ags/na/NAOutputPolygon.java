// Stand-in for com.esri.core.tasks.ags.na.NAOutputPolygon of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.tasks.ags.na;

public enum NAOutputPolygon {
  SERVER_DEFAULT(""),
  NONE("esriNAOutputPolygonNone"),
  SIMPLIFIED("esriNAOutputPolygonSimplified"),
  DETAILED("esriNAOutputPolygonDetailed");

  private final String value;

  NAOutputPolygon(String value) { this.value = value; }

  @Override
  public String toString() { return value; }
}

// Stand-in for com.esri.core.tasks.SpatialRelationship of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.tasks;

public enum SpatialRelationship {
  INTERSECTS("esriSpatialRelIntersects"),
  CONTAINS("esriSpatialRelContains"),
  CROSSES("esriSpatialRelCrosses"),
  ENVELOPE_INTERSECTS("esriSpatialRelEnvelopeIntersects"),
  INDEX_INTERSECTS("esriSpatialRelIndexIntersects"),
  OVERLAPS("esriSpatialRelOverlaps"),
  TOUCHES("esriSpatialRelTouches"),
  WITHIN("esriSpatialRelWithin");

  private final String value;

  SpatialRelationship(String value) { this.value = value; }

  @Override
  public String toString() { return value; }

  public String getValue() { return value; }
}

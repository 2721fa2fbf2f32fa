// Stand-in for com.esri.core.portal.PortalRelationshipType of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.portal;

public enum PortalRelationshipType {
  MAP_TO_SERVICE("Map2Service"),
  SERVICE_TO_DATA("Service2Data"),
  MAP_TO_FEATURE_COLLECTION("Map2FeatureCollection");

  private final String value;

  PortalRelationshipType(String value) { this.value = value; }

  @Override
  public String toString() { return value; }
}

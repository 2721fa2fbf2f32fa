// Stand-in for com.esri.core.portal.PortalItemType of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.portal;

public enum PortalItemType {
  UNKNOWN(""),
  WEBMAP("Web Map"),
  FEATURE_SERVICE("Feature Service"),
  MAP_SERVICE("Map Service"),
  IMAGE_SERVICE("Image Service"),
  KML("KML"),
  WMS("WMS"),
  FEATURE_COLLECTION("Feature Collection"),
  BASEMAP("Basemap"),
  CSV("CSV");

  private final String value;

  PortalItemType(String value) { this.value = value; }

  @Override
  public String toString() { return value; }

  public static PortalItemType fromString(String value) {
    for (PortalItemType v : values())
      if (v.value.equalsIgnoreCase(value)) return v;
    return UNKNOWN;
  }
}

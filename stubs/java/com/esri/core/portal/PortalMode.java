// Stand-in for com.esri.core.portal.PortalMode of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.portal;

public enum PortalMode {
  SINGLE_TENANT("singletenant"),
  MULTI_TENANT("multitenant");

  private final String value;

  PortalMode(String value) { this.value = value; }

  @Override
  public String toString() { return value; }

  public static PortalMode fromString(String value) {
    for (PortalMode v : values())
      if (v.value.equalsIgnoreCase(value)) return v;
    return SINGLE_TENANT;
  }
}

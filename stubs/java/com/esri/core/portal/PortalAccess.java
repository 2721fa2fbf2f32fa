// Stand-in for com.esri.core.portal.PortalAccess of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.portal;

public enum PortalAccess {
  PUBLIC("public"),
  PRIVATE("private"),
  ORGANIZATION("org"),
  SHARED("shared");

  private final String value;

  PortalAccess(String value) { this.value = value; }

  @Override
  public String toString() { return value; }

  public static PortalAccess fromString0(String value) {
    for (PortalAccess v : values())
      if (v.value.equalsIgnoreCase(value)) return v;
    return PUBLIC;
  }

  // Portals before 1.6.2 called the organization level "account".
  public static PortalAccess fromString(String value, boolean preVersion162) {
    return preVersion162 && "account".equalsIgnoreCase(value) ? ORGANIZATION : fromString0(value);
  }
}

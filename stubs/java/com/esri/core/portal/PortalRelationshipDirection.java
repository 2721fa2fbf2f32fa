// Stand-in for com.esri.core.portal.PortalRelationshipDirection of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.portal;

public enum PortalRelationshipDirection {
  FORWARD("forward"),
  REVERSE("reverse");

  private final String value;

  PortalRelationshipDirection(String value) { this.value = value; }

  @Override
  public String toString() { return value; }
}

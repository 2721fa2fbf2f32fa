// Stand-in for com.esri.core.tasks.ags.na.NATravelDirection of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.tasks.ags.na;

public enum NATravelDirection {
  SERVER_DEFAULT(""),
  FROM_FACILITY("esriNATravelDirectionFromFacility"),
  TO_FACILITY("esriNATravelDirectionToFacility");

  private final String value;

  NATravelDirection(String value) { this.value = value; }

  @Override
  public String toString() { return value; }

  public static NATravelDirection get(String value) {
    for (NATravelDirection v : values())
      if (v.value.equalsIgnoreCase(value)) return v;
    return SERVER_DEFAULT;
  }
}

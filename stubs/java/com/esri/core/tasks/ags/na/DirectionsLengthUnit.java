// Stand-in for com.esri.core.tasks.ags.na.DirectionsLengthUnit of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.tasks.ags.na;

public enum DirectionsLengthUnit {
  SERVER_DEFAULT(""),
  FEET("esriNAUFeet"),
  KILOMETERS("esriNAUKilometers"),
  METERS("esriNAUMeters"),
  MILES("esriNAUMiles"),
  NAUTICAL_MILES("esriNAUNauticalMiles"),
  YARDS("esriNAUYards");

  private final String value;

  DirectionsLengthUnit(String value) { this.value = value; }

  @Override
  public String toString() { return value; }

  public static DirectionsLengthUnit get(String value) {
    for (DirectionsLengthUnit v : values())
      if (v.value.equalsIgnoreCase(value)) return v;
    return SERVER_DEFAULT;
  }
}

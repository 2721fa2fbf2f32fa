// Stand-in for com.esri.core.tasks.ags.na.RoutingManeuver of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.tasks.ags.na;

public enum RoutingManeuver {
  UNKNOWN("esriDMTUnknown"),
  STOP("esriDMTStop"),
  STRAIGHT("esriDMTStraight"),
  BEAR_LEFT("esriDMTBearLeft"),
  BEAR_RIGHT("esriDMTBearRight"),
  TURN_LEFT("esriDMTTurnLeft"),
  TURN_RIGHT("esriDMTTurnRight"),
  SHARP_LEFT("esriDMTSharpLeft"),
  SHARP_RIGHT("esriDMTSharpRight"),
  U_TURN("esriDMTUTurn"),
  FERRY("esriDMTFerry"),
  ROUNDABOUT("esriDMTRoundabout"),
  DEPART("esriDMTDepart");

  private final String value;

  RoutingManeuver(String value) { this.value = value; }

  @Override
  public String toString() { return value; }

  public static RoutingManeuver fromString(String value) {
    for (RoutingManeuver v : values())
      if (v.value.equalsIgnoreCase(value)) return v;
    return UNKNOWN;
  }
}

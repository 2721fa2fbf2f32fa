// Stand-in for com.esri.core.tasks.ags.na.DirectionsStringType of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.tasks.ags.na;

public enum DirectionsStringType {
  GENERAL("esriDSTGeneral"),
  DEPART("esriDSTDepart"),
  ARRIVE("esriDSTArrive"),
  LENGTH("esriDSTLength"),
  TIME("esriDSTTime"),
  SUMMARY("esriDSTSummary"),
  TIME_WINDOW("esriDSTTimeWindow"),
  VIOLATION_TIME("esriDSTViolationTime"),
  WAIT_TIME("esriDSTWaitTime"),
  SERVICE_TIME("esriDSTServiceTime"),
  ESTIMATED_ARRIVAL_TIME("esriDSTEstimatedArrivalTime"),
  CUMULATIVE_LENGTH("esriDSTCumulativeLength"),
  STREET_NAME("esriDSTStreetName"),
  ALT_NAME("esriDSTAltName"),
  BRANCH("esriDSTBranch"),
  TOWARD("esriDSTToward"),
  CROSS_STREET("esriDSTCrossStreet"),
  EXIT("esriDSTExit");

  private final String value;

  DirectionsStringType(String value) { this.value = value; }

  @Override
  public String toString() { return value; }

  public static DirectionsStringType fromString(String value) {
    for (DirectionsStringType v : values())
      if (v.value.equalsIgnoreCase(value)) return v;
    return GENERAL;
  }
}

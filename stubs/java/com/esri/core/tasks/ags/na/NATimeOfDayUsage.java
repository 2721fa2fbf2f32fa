// Stand-in for com.esri.core.tasks.ags.na.NATimeOfDayUsage of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.tasks.ags.na;

public enum NATimeOfDayUsage {
  SERVER_DEFAULT(""),
  START("esriNATimeOfDayUseAsStartTime"),
  END("esriNATimeOfDayUseAsEndTime");

  private final String value;

  NATimeOfDayUsage(String value) { this.value = value; }

  @Override
  public String toString() { return value; }

  public static NATimeOfDayUsage get(String value) {
    for (NATimeOfDayUsage v : values())
      if (v.value.equalsIgnoreCase(value)) return v;
    return SERVER_DEFAULT;
  }
}

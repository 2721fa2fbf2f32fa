// Stand-in for com.esri.core.tasks.ags.na.DirectionsOutputType of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.tasks.ags.na;

public enum DirectionsOutputType {
  STANDARD("esriDOTStandard"),
  COMPLETE("esriDOTComplete"),
  COMPLETE_NO_EVENTS("esriDOTCompleteNoEvents"),
  INSTRUCTIONS_ONLY("esriDOTInstructionsOnly"),
  SUMMARY_ONLY("esriDOTSummaryOnly");

  private final String value;

  DirectionsOutputType(String value) { this.value = value; }

  @Override
  public String toString() { return value; }
}

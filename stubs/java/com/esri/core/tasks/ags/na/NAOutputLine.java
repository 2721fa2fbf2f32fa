// Stand-in for com.esri.core.tasks.ags.na.NAOutputLine of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.tasks.ags.na;

public enum NAOutputLine {
  SERVER_DEFAULT(""),
  NONE("esriNAOutputLineNone"),
  STRAIGHT("esriNAOutputLineStraight"),
  TRUE_SHAPE("esriNAOutputLineTrueShape"),
  TRUE_SHAPE_WITH_MEASURE("esriNAOutputLineTrueShapeWithMeasure");

  private final String value;

  NAOutputLine(String value) { this.value = value; }

  @Override
  public String toString() { return value; }

  public static NAOutputLine get(String value) {
    for (NAOutputLine v : values())
      if (v.value.equalsIgnoreCase(value)) return v;
    return SERVER_DEFAULT;
  }
}

// Stand-in for com.esri.core.tasks.ags.na.UTurnRestriction of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.tasks.ags.na;

public enum UTurnRestriction {
  SERVER_DEFAULT(""),
  ALLOW_BACKTRACK("esriNFSBAllowBacktrack"),
  AT_DEAD_ENDS_ONLY("esriNFSBAtDeadEndsOnly"),
  NO_BACKTRACK("esriNFSBNoBacktrack"),
  AT_DEAD_ENDS_AND_INTERSECTIONS("esriNFSBAtDeadEndsAndIntersections");

  private final String value;

  UTurnRestriction(String value) { this.value = value; }

  @Override
  public String toString() { return value; }

  public static UTurnRestriction get(String value) {
    for (UTurnRestriction v : values())
      if (v.value.equalsIgnoreCase(value)) return v;
    return SERVER_DEFAULT;
  }
}

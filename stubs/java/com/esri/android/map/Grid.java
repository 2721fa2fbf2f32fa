// Stand-in for com.esri.android.map.Grid of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.android.map;

public class Grid {

  public enum GridType { NONE, MGRS, USNG, UTM, DMS, DD, DDM }

  final MapSurface surface;
  GridType type = GridType.NONE;
  boolean visible;

  public Grid(MapSurface surface) {
    this.surface = surface;
  }

  public void setType(GridType type) { this.type = type; }

  public void setVisibility(boolean visible) { this.visible = visible; }
}

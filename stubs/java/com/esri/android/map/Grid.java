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

  public GridType getType() { return type; }

  public void setType(GridType type) { this.type = type; }

  public boolean isVisible() { return visible; }

  public void setVisibility(boolean visible) { this.visible = visible; }
}

// Stand-in for com.esri.core.internal.tasks.requests.TileKey of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.internal.tasks.requests;

public class TileKey extends TileParams {

  private static final long serialVersionUID = 1L;

  public TileKey(int level, int column, int row) { super(level, column, row); }

  @Override
  public String toString() { return level + "/" + row + "/" + column; }
}

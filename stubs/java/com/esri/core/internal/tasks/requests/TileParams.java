// Stand-in for com.esri.core.internal.tasks.requests.TileParams of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.internal.tasks.requests;

import java.util.Map;

import com.esri.core.internal.tasks.RequestParams;

/** A tile's level, row and column; the tile request carries no query parameters. */
public class TileParams extends RequestParams {

  private static final long serialVersionUID = 1L;

  public final int level, column, row;

  public TileParams(int level, int column, int row) {
    this.level = level;
    this.column = column;
    this.row = row;
  }

  @Override
  public Map<String, String> getParams() { return null; }

  @Override
  public boolean isPost() { return false; }
}

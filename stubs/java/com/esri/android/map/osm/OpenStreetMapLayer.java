// Stand-in for com.esri.android.map.osm.OpenStreetMapLayer of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.android.map.osm;

import com.esri.android.map.TiledServiceLayer;
import com.esri.core.internal.io.handler.HttpRequestHelper;

/** OpenStreetMap tiles from {server}/{level}/{col}/{row}.png. */
public class OpenStreetMapLayer extends TiledServiceLayer {

  private final String server;

  public OpenStreetMapLayer(boolean initLayer) {
    super(initLayer);
    this.server = "http://tile.openstreetmap.org";
  }

  @Override
  protected byte[] getTile(int level, int col, int row) throws Exception {
    return HttpRequestHelper.execute(server + "/" + level + "/" + col + "/" + row + ".png", null);
  }
}

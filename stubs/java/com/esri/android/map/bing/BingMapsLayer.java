// Stand-in for com.esri.android.map.bing.BingMapsLayer of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.android.map.bing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.esri.android.map.TiledServiceLayer;

/** A Bing Maps tile layer; its tiles come from the Bing servers, which need an application id. */
public class BingMapsLayer extends TiledServiceLayer {

  public enum MapStyle {
    Aerial, AerialWithLabels, Road;

    public static MapStyle fromString(String s) {
      for (MapStyle m : values())
        if (m.name().equalsIgnoreCase(s)) return m;
      return Road;
    }
  }

  private final String appId;

  public BingMapsLayer(String appId, MapStyle style, boolean initLayer) {
    super(initLayer);
    this.appId = appId;
  }

  /** The "bing" word mark drawn in the given size. */
  public Bitmap getBingLogo(int width, int height) {
    Bitmap b = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
    Paint p = new Paint();
    p.setColor(Color.WHITE);
    p.setTextSize(height * 0.8f);
    new Canvas(b).drawText("bing", 0, height * 0.8f, p);
    return b;
  }

  @Override
  protected byte[] getTile(int level, int col, int row) throws Exception {
    throw new java.io.IOException("Bing Maps tiles need the Bing servers, which are not reachable (app id " + appId + ")");
  }
}

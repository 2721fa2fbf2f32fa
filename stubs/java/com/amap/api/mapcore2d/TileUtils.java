/* Stand-in for an internal class of the AMap 2D map SDK (mapcore2d), which cannot be had here; only what the tree's mapcore2d files use. */
package com.amap.api.mapcore2d;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

final class TileUtils {
    private static Bitmap emptyBitmap;

    private TileUtils() {
    }

    /** One tile: the index of its bitmap in the layer's BitmapCache (-1: not loaded) and its screen position. */
    static class TileItem {
        int bitmapIndex = -1;
        PointF position;
    }

    /** The plain tile drawn where no tile bitmap is loaded yet. */
    static synchronized Bitmap getEmptyBitmap() {
        if (emptyBitmap == null) {
            int side = (int) DisplayConfig.scale;
            emptyBitmap = Bitmap.createBitmap(side, side, Bitmap.Config.RGB_565);
            emptyBitmap.eraseColor(Color.rgb(238, 236, 230));
        }
        return emptyBitmap;
    }
}

/* Stand-in for an internal class of the AMap 2D map SDK (mapcore2d), which cannot be had here; only what the tree's mapcore2d files use. */
package com.amap.api.mapcore2d;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/** The tile bitmaps of one layer, by index. */
class BitmapCache {
    private final List<Bitmap> bitmaps = new ArrayList<Bitmap>();

    synchronized Bitmap getBitmap(int index) {
        return index >= 0 && index < bitmaps.size() ? bitmaps.get(index) : null;
    }

    synchronized void clear() {
        for (Bitmap b : bitmaps) {
            if (b != null && !b.isRecycled()) b.recycle();
        }
        bitmaps.clear();
    }
}

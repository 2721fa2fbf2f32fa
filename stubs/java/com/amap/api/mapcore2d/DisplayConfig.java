/* Stand-in for an internal class of the AMap 2D map SDK (mapcore2d), which cannot be had here; only what the tree's mapcore2d files use. */
package com.amap.api.mapcore2d;

import android.content.res.Resources;

final class DisplayConfig {
    /** Screen density of the device. */
    static float density = Resources.getSystem().getDisplayMetrics().density;
    /** Side of one map tile on screen, in pixels. */
    static float scale = 256;

    private DisplayConfig() {
    }
}

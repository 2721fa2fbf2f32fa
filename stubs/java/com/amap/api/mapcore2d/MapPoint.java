/* Stand-in for an internal class of the AMap 2D map SDK (mapcore2d), which cannot be had here; only what the tree's mapcore2d files use. */
package com.amap.api.mapcore2d;

/** A point in map pixel space, given as (y, x). */
class MapPoint {
    final double y;
    final double x;

    MapPoint(double y, double x) {
        this.y = y;
        this.x = x;
    }
}

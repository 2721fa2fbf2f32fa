/* Stand-in for an internal class of the AMap 2D map SDK (mapcore2d), which cannot be had here; only what the tree's mapcore2d files use. */
package com.amap.api.mapcore2d;

/** Converts between geographic and screen coordinates for the current map camera. */
interface MapProjection {
    void screenToGeo(int x, int y, GeoCoord out);

    void geoToScreen(double latitude, double longitude, IntPoint out);

    void geoToScreenFloat(double latitude, double longitude, FloatPoint out);

    int getMapWidth();

    int getMapHeight();
}

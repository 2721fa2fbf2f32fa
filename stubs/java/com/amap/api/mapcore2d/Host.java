/* Stand-in for an internal class of the AMap 2D map SDK (mapcore2d), which cannot be had here; only what the tree's mapcore2d files use. */
package com.amap.api.mapcore2d;

import android.graphics.Point;
import android.os.RemoteException;

import com.amap.api.maps2d.model.LatLngBounds;

/** The map view as its overlays and scale bar see it. */
interface Host {
    void latLngToPixels(double latitude, double longitude, IntPoint out);

    void pixelsToLatLng(int x, int y, GeoCoord out);

    void refreshOverlay(String overlayId) throws RemoteException;

    void invalidate();

    LatLngBounds getMapBounds();

    PointConverter getPointConverter();

    UiSettingsDelegate getUiSettings() throws RemoteException;

    int getWidth();

    Point getScalePosition();
}

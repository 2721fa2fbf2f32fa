/* Stand-in for the AMap 3D map SDK class of this name (com.amap.api:3dmap, old 2015 API), which cannot be had here: the map keeps markers and camera in memory and draws nothing. */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

/** A camera move: fit bounds with a padding in pixels. */
public final class CameraUpdate {
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }
}

/* Stand-in for the AMap 3D map SDK class of this name (com.amap.api:3dmap, old 2015 API), which cannot be had here: the map keeps markers and camera in memory and draws nothing. */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds, padding);
    }
}

/* Stand-in for the AMap 3D map SDK class of this name (com.amap.api:3dmap, old 2015 API), which cannot be had here: the map keeps markers and camera in memory and draws nothing. */
package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.services.core.PoiItem;

import java.util.List;

/** Places of a search shown on a map. */
public class PoiOverlay {
    private final AMap map;
    private final List<PoiItem> pois;

    public PoiOverlay(AMap map, List<PoiItem> pois) {
        this.map = map;
        this.pois = pois;
    }

    /** Moves the camera so that all places are in view. */
    public void zoomToSpan() {
        if (pois == null || pois.isEmpty()) return;
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        for (PoiItem p : pois) b.include(new LatLng(p.getLatLonPoint().getLatitude(), p.getLatLonPoint().getLongitude()));
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 5));
    }
}

/* Stand-in for the AMap search SDK class of this name (com.amap.api:search, old 2015 API), which cannot be had here: answers from the place and line data in assets/amap/. */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

/** A place with its details, as a detail search answers it. */
public class PoiItemDetail extends PoiItem {
    public PoiItemDetail(String poiId, LatLonPoint latLonPoint, String title, String snippet) {
        super(poiId, latLonPoint, title, snippet);
    }
}

/* Stand-in for the AMap search SDK class of this name (com.amap.api:search, old 2015 API), which cannot be had here: answers from the place and line data in assets/amap/. */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public final class PoiResult {
    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;
    private final List<String> cities;

    PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois, List<String> cities) {
        this.query = query;
        this.pois = pois;
        this.cities = cities;
    }

    public PoiSearch.Query getQuery() {
        return query;
    }

    /** The places of the requested page. */
    public ArrayList<PoiItem> getPois() {
        return pois;
    }

    /** Other cities whose places match the keyword and category of a search limited to a city. */
    public List<String> getSearchSuggestionCitys() {
        return cities;
    }
}

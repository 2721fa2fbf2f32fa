/* Stand-in for the AMap search SDK class of this name (com.amap.api:search, old 2015 API), which cannot be had here. */
package com.amap.api.services.route;

import java.io.Serializable;
import java.util.List;

/** One ride: the line and the stations passed, from boarding to alighting. */
public class RouteBusLineItem implements Serializable {
    private final String busLineName;
    private final String busLineType;
    private final List<BusStationItem> passStations;

    RouteBusLineItem(String busLineName, String busLineType, List<BusStationItem> passStations) {
        this.busLineName = busLineName;
        this.busLineType = busLineType;
        this.passStations = passStations;
    }

    public String getBusLineName() {
        return busLineName;
    }

    public String getBusLineType() {
        return busLineType;
    }

    public List<BusStationItem> getPassStations() {
        return passStations;
    }
}

/*
 * Pairs a route type's String identifier with its display name, both plain mutable fields behind
 * getters and setters with no checks.
 */
package com.belronex.niushoushan.Niushoushan.Model.Route;

public class RouteTypeEntity {
    private String sRouteTypeID;

    public String getsRouteTypeID() {
        return sRouteTypeID;
    }

    public void setsRouteTypeID(String sRouteTypeID) {
        this.sRouteTypeID = sRouteTypeID;
    }

    private String sRouteTypeName;

    public String getsRouteTypeName() {
        return sRouteTypeName;
    }

    public void setsRouteTypeName(String sRouteTypeName) {
        this.sRouteTypeName = sRouteTypeName;
    }
}

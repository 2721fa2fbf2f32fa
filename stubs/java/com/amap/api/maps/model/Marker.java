/* Stand-in for the AMap 3D map SDK class of this name (com.amap.api:3dmap, old 2015 API), which cannot be had here: the map keeps markers and camera in memory and draws nothing. */
package com.amap.api.maps.model;

import java.util.List;

/** A marker on the map; it lives in its map's marker list until removed. */
public final class Marker {
    private final List<Marker> owner;
    private LatLng position;
    private String title;
    private final String snippet;
    private final BitmapDescriptor icon;
    private final boolean draggable;

    public Marker(List<Marker> owner, MarkerOptions o) {
        this.owner = owner;
        this.position = o.position;
        this.title = o.title;
        this.snippet = o.snippet;
        this.icon = o.icon;
        this.draggable = o.draggable;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** Moves the marker above all others. */
    public void setToTop() {
        synchronized (owner) {
            if (owner.remove(this)) owner.add(this);
        }
    }

    public void remove() {
        synchronized (owner) {
            owner.remove(this);
        }
    }
}

package com.esri.android.map.event;

/**
 * MapEventListener is a marker interface for all of the map event listeners
 * */
public interface OnMapEventListener {
}

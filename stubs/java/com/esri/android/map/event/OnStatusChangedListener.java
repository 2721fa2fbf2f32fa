// Stand-in for com.esri.android.map.event.OnStatusChangedListener of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.android.map.event;

import java.io.Serializable;

public interface OnStatusChangedListener extends Serializable {

  void onStatusChanged(Object source, STATUS status);

  enum STATUS {
    INITIALIZED(0), LOADED(1), LAYER_LOADED(2), NOT_LOADED(3),
    INITIALIZATION_FAILED(-1000), LAYER_LOADING_FAILED(-1001), EMPTY_LAYER(-1002),
    CSV_LAYER_LOADING_FAILED(-1004), BING_LAYER_FAILED(-1005), GRAPHICS_LAYER_FAILED(-1006),
    KML_LAYER_FAILED(-1008), WEBMAP_LOADING_FAILED(-3000), WEBMAP_NOT_SUPPORTED(-3001),
    BASEMAP_LOADING_FAILED(-3002), INVALID_SPATIAL_REFERENCE(-4010);

    private final int value;

    STATUS(int value) { this.value = value; }

    public int getValue() { return value; }

    public static STATUS fromInt(int value) {
      for (STATUS s : values())
        if (s.value == value) return s;
      return value < 0 ? LAYER_LOADING_FAILED : NOT_LOADED;
    }
  }
}

// Stand-in for com.esri.core.internal.value.LayerSource of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.internal.value;

import java.io.IOException;

/** The source of a dynamic layer; subclasses write their JSON form. */
public abstract class LayerSource {

  public enum LayerType {
    MAPLAYER("mapLayer"), DATALAYER("dataLayer");

    private final String value;

    LayerType(String value) { this.value = value; }

    @Override
    public String toString() { return value; }
  }

  private LayerType layerType;

  public LayerType getLayerType() { return layerType; }

  protected void setLayerType(LayerType type) { layerType = type; }

  public abstract String toJson() throws IOException;
}

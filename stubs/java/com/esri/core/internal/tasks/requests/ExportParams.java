// Stand-in for com.esri.core.internal.tasks.requests.ExportParams of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.internal.tasks.requests;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.RequestParams;

/** Shared part of export-map and export-image requests: the wrap-around settings. */
public abstract class ExportParams extends RequestParams {

  private static final long serialVersionUID = 1L;

  boolean wrapAroundEnabled, crossDateline;
  double centerMeridian;

  public void setWrapAroundEnabled(boolean enabled) { wrapAroundEnabled = enabled; }

  public void setCrossDateline(boolean cross) { crossDateline = cross; }

  public void setCenterMeridian(double meridian) { centerMeridian = meridian; }

  /** The JSON form carries the central meridian, needed when a wrapped extent crosses the dateline. */
  protected boolean isJsonSpatialReferenceEnabled() { return wrapAroundEnabled && crossDateline; }

  protected boolean isJsonSpatialReferenceSupported() { return true; }

  protected String toSpatialReferenceJson(SpatialReference sr) {
    return sr == null ? null : "{\"wkid\":" + sr.getID() + ",\"centralMeridian\":" + centerMeridian + "}";
  }
}

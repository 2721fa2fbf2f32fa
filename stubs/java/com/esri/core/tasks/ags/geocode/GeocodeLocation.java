// Stand-in for com.esri.core.tasks.ags.geocode.GeocodeLocation of the ArcGIS mapping SDK (ArcGIS Runtime for
// Android), which can't be had: only the members the tree calls.
package com.esri.core.tasks.ags.geocode;

import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;

/** A geocoded location and the spatial reference its point is in. */
public class GeocodeLocation {

  protected Point location;
  protected SpatialReference spatialReference;

  public void setSpatialreference(SpatialReference sr) { spatialReference = sr; }
}

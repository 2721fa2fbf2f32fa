// Stand-in for com.esri.core.tasks.ags.geoprocessing.GPJobStatusCallback of the ArcGIS mapping SDK
// (ArcGIS Runtime for Android), which can't be had: only the member the tree calls.
package com.esri.core.tasks.ags.geoprocessing;

public interface GPJobStatusCallback {
  void statusUpdated(GPJobResource job, GPMessage[] messages);
}

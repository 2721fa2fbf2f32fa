// Stand-in for com.esri.core.tasks.ags.geoprocessing.GPJobResults of the ArcGIS mapping SDK (ArcGIS Runtime
// for Android), which can't be had: only the members the tree calls.
package com.esri.core.tasks.ags.geoprocessing;

/** A finished geoprocessing job and its output parameters. */
public class GPJobResults {

  private final GPJobResource job;
  private final GPParameter[] outputParameters;

  public GPJobResults(GPJobResource job, GPParameter[] outputParameters) {
    this.job = job;
    this.outputParameters = outputParameters;
  }

}

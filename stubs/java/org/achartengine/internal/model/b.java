// Stand-in for org.achartengine.internal.model.b, the chart library bundled (obfuscated) with the ArcGIS mapping SDK, which can't
// be had: only the members the tree calls.
package org.achartengine.internal.model;

/** A series point: series name a(), category b() and its share of the total c() (NaN if none). */
public class b extends ValueObject {
  private String series, category;
  private double share;

  public String a() { return series; }

  public String b() { return category; }

  public double c() { return share; }
}

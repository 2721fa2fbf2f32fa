// Stand-in for com.esri.core.geometry.LinearUnit of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.geometry;

public class LinearUnit extends Unit {

  private static final long serialVersionUID = 1L;

  public LinearUnit(int wkid) { mWKID = wkid; }

  @Override
  public UnitType getUnitType() { return UnitType.LINEAR; }

  public double convertFromMeters(double meters) { return meters / getUnitToBaseFactor(); }
}

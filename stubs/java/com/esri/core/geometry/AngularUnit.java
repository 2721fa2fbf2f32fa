// Stand-in for com.esri.core.geometry.AngularUnit of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.geometry;

public class AngularUnit extends Unit {

  private static final long serialVersionUID = 1L;

  public AngularUnit(int wkid) { mWKID = wkid; }

  @Override
  public UnitType getUnitType() { return UnitType.ANGULAR; }
}

// Stand-in for com.esri.core.geometry.Unit of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.geometry;

import java.io.Serializable;

public abstract class Unit implements Serializable {

  private static final long serialVersionUID = 1L;

  public enum UnitType { UNKNOWN, LINEAR, ANGULAR, AREA }

  public enum EsriUnit {
    UNKNOWN("esriUnknownUnits"), INCHES("esriInches"), POINTS("esriPoints"), FEET("esriFeet"),
    YARDS("esriYards"), MILES("esriMiles"), NAUTICAL_MILES("esriNauticalMiles"),
    MILLIMETERS("esriMillimeters"), CENTIMETERS("esriCentimeters"), METERS("esriMeters"),
    KILOMETERS("esriKilometers"), DECIMAL_DEGREES("esriDecimalDegrees"), DECIMETERS("esriDecimeters");

    private final String value;

    EsriUnit(String value) { this.value = value; }

    @Override
    public String toString() { return value; }
  }

  // factor to the base unit of each type (meter, radian, square meter), by well-known id
  static final int[] IDS = {9001, 9002, 9003, 9030, 9035, 9036, 9101, 9102, 109401, 109402, 109404, 109405, 109413, 109414};
  static final double[] FACTORS = {1, 0.3048, 0.3048006096012192, 1852, 1609.344, 1000, 1, Math.PI / 180,
      1e4, 4046.8564224, 1, 0.09290304, 2589998.4703195216, 1e6};
  static final String[] NAMES = {"Meter", "Foot", "Foot_US", "Nautical_Mile", "Statute_Mile", "Kilometer",
      "Radian", "Degree", "Hectare", "Acre", "Square_Meter", "Square_Foot", "Square_Mile_US", "Square_Kilometer"};
  static final String[] ABBREVIATIONS = {"m", "ft", "ftUS", "nm", "mi", "km", "rad", "deg", "ha", "ac", "m2",
      "ft2", "mi2", "km2"};

  protected int mWKID;
  protected int mID = -1;
  protected String mName;
  protected String mDisplayName;
  protected String mPluralDisplayName;
  protected String mAbbreviation;

  /**
   * Only the fourteen well-known ids in IDS are known here, and any other wkid throws
   * GeometryException, whereas the SDK's Unit knows many more units. Because create does not check
   * the id, an unknown linear wkid becomes a LinearUnit and only fails later, when its name,
   * abbreviation or factor is asked for.
   */
  static int index(int wkid) {
    for (int i = 0; i < IDS.length; i++)
      if (IDS[i] == wkid) return i;
    throw new GeometryException("unknown unit " + wkid);
  }

  public static String nameOf(int wkid) { return NAMES[index(wkid)]; }

  public static String abbreviationOf(int wkid) { return ABBREVIATIONS[index(wkid)]; }

  public static Unit create(int wkid) {
    if (wkid >= 109400 && wkid < 109500) return new AreaUnit(wkid);
    if (wkid >= 9100 && wkid < 9200) return new AngularUnit(wkid);
    return new LinearUnit(wkid);
  }

  /** The unit of a spatial reference: degrees for a geographic one (wkid 4000-4999), else meters. */
  public static Unit of(SpatialReference sr) {
    int wkid = sr.getID();
    return create(wkid >= 4000 && wkid < 5000 ? 9102 : 9001);
  }

  public abstract UnitType getUnitType();

  public int getID() { return mWKID; }

  public String getName() { return NAMES[index(mWKID)]; }

  public String getDisplayName() { return getName().replace('_', ' '); }

  public String getPluralDisplayName() { return getDisplayName() + "s"; }

  public String getAbbreviation() { return ABBREVIATIONS[index(mWKID)]; }

  public double getUnitToBaseFactor() { return FACTORS[index(mWKID)]; }

  public double getConversionFactor(Unit dstUnit) {
    if (dstUnit.getUnitType() != getUnitType()) throw new GeometryException("invalid call");
    return getUnitToBaseFactor() / dstUnit.getUnitToBaseFactor();
  }

  public static double convertUnits(double value, Unit from, Unit to) {
    return value * from.getConversionFactor(to);
  }

  public static void convertUnits(double[] values, int count, Unit from, Unit to, double[] out) {
    double f = from.getConversionFactor(to);
    for (int i = 0; i < count; i++)
      out[i] = values[i] * f;
  }
}

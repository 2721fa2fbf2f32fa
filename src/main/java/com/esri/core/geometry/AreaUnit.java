/*
 * Represents an area unit identified by an integer WKID. The name, display names, abbreviation and
 * numeric ID all come from native lookups keyed by that WKID, and each is cached after its first
 * successful lookup. Conversions rest on each unit's unit-to-base factor, so any two area units
 * convert through a shared base unit. Equality is delegated to a native comparison of the two
 * WKIDs.
 */
package com.esri.core.geometry;

public class AreaUnit extends Unit {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Integer WKIDs for the supported area units; pass one to the constructor.
	 */
	public interface Code {
		public final static int SQUARE_CHAIN = 109444;
		public final static int SQUARE_CHAIN_US = 109411;
		public final static int SQUARE_CHAIN_CLARKE = 109416;

		public final static int SQUARE_CHAIN_SEARS = 109420;
		public final static int SQUARE_CHAIN_BENOIT_A = 109424;
		public final static int SQUARE_CHAIN_BENOIT_B = 109428;
		public final static int SQUARE_CHAIN_SEARS_1922_TRUNC = 109448;

		public final static int SQUARE_FATHOM = 109408;

		public final static int SQUARE_FOOT = 109405;
		public final static int SQUARE_FOOT_US = 109406;
		public final static int SQUARE_FOOT_CLARKE = 109407;
		public final static int SQUARE_FOOT_SEARS = 109419;
		public final static int SQUARE_FOOT_BENOIT_A = 109423;
		public final static int SQUARE_FOOT_BENOIT_B = 109427;
		public final static int SQUARE_FOOT_1865 = 109430;
		public final static int SQUARE_FOOT_INDIAN = 109431;
		public final static int SQUARE_FOOT_INDIAN_1937 = 109432;
		public final static int SQUARE_FOOT_INDIAN_1962 = 109433;
		public final static int SQUARE_FOOT_INDIAN_1975 = 109434;
		public final static int SQUARE_FOOT_GOLD_COAST = 109440;
		public final static int SQUARE_FOOT_BRITISH_1936 = 109441;
		public final static int SQUARE_FOOT_SEARS_1922_TRUNC = 109447;

		public final static int SQUARE_INCH = 109453;
		public final static int SQUARE_INCH_US = 109454;

		public final static int SQUARE_KILOMETER = 109414;
		public final static int SQUARE_KM50 = 109460;
		public final static int SQUARE_KM150 = 109461;

		public final static int SQUARE_LINK = 109445;
		public final static int SQUARE_LINK_US = 109412;
		public final static int SQUARE_LINK_CLARKE = 109417;
		public final static int SQUARE_LINK_SEARS = 109421;
		public final static int SQUARE_LINK_BENOIT_A = 109425;
		public final static int SQUARE_LINK_BENOIT_B = 109429;
		public final static int SQUARE_LINK_SEARS_1922_TRUNC = 109449;

		public final static int SQUARE_METER = 109404;
		public final static int SQUARE_METER_GERMAN = 109410;

		public final static int SQUARE_DECIMETER = 109450;

		public final static int SQUARE_CENTIMETER = 109451;

		public final static int SQUARE_MILLIMETER = 109452;

		public final static int SQUARE_MILE_US = 109413;
		public final static int SQUARE_MILE_STATUTE = 109439;

		public final static int SQUARE_NAUTICAL_MILE = 109409;
		public final static int SQUARE_NAUTICAL_MILE_US = 109457;
		public final static int SQUARE_NAUTICAL_MILE_UK = 109458;
		public final static int ACRE = 109402;
		public final static int ACRE_US = 109403;
		public final static int HECTARE = 109401;

		public final static int SQUARE_ROD = 109455;
		public final static int SQUARE_ROD_US = 109456;
		public final static int SQUARE_SMOOT = 109459;
		public final static int SQUARE_YARD = 109442;
		public final static int SQUARE_YARD_US = 109443;
		public final static int SQUARE_YARD_CLARKE = 109415;

		public final static int SQUARE_YARD_SEARS = 109418;
		public final static int SQUARE_YARD_BENOIT_A = 109422;
		public final static int SQUARE_YARD_BENOIT_B = 109426;
		public final static int SQUARE_YARD_INDIAN = 109435;
		public final static int SQUARE_YARD_INDIAN_1937 = 109436;
		public final static int SQUARE_YARD_INDIAN_1962 = 109437;
		public final static int SQUARE_YARD_INDIAN_1975 = 109438;
		public final static int SQUARE_YARD_SEARS_1922_TRUNC = 109446;

	}

	/**
	 * Every native lookup takes only a WKID, so a unit needs no state beyond the stored WKID to
	 * answer these queries.
	 */
	static native boolean nativeEquals(int wkid, int otherWkid);

	static native String nativeGetName(int wkid);

	static native String nativeGetDisplayName(int wkid);

	static native String nativeGetPluralDisplayName(int wkid);

	static native String nativeGetAbbreviation(int wkid);

	static native int nativeGetID(int wkid);

	/**
	 * Stores only the WKID; nothing is looked up until a getter is first called.
	 */
	public AreaUnit(int WKID) {
		mWKID = WKID;
	}

	/**
	 * Returns a non-plural English name of this unit.
	 * 
	 */
	@Override
	public String getName() {
		// Null means the name has not been fetched yet: the first call asks native code and later
		// calls reuse the cached value. If the native lookup returns null, the next call asks
		// again.
		if (mName == null) {
			mName = nativeGetName(mWKID);
		}

		return mName;
	}

	/**
	 * Returns one of the display names for this unit.
	 * 
	 */
	@Override
	public String getDisplayName() {
		// Uses the same lazy pattern as getName, with null marking a value that has not been
		// fetched.
		if (mDisplayName == null) {
			mDisplayName = nativeGetDisplayName(mWKID);
		}

		return mDisplayName;
	}

	/**
	 * Returns one of the plural display names for this unit.
	 * 
	 */
	@Override
	public String getPluralDisplayName() {
		// Uses the same lazy pattern as getName, with null marking a value that has not been
		// fetched.
		if (mPluralDisplayName == null) {
			mPluralDisplayName = nativeGetPluralDisplayName(mWKID);
		}

		return mPluralDisplayName;
	}

	/**
	 * Returns the appropriate abbreviation for this unit.
	 * 
	 */
	@Override
	public String getAbbreviation() {
		// Uses the same lazy pattern as getName, with null marking a value that has not been
		// fetched.
		if (mAbbreviation == null) {
			mAbbreviation = nativeGetAbbreviation(mWKID);
		}

		return mAbbreviation;
	}

	/**
	 * Returns the numeric ID of this unit.
	 * 
	 * @see Unit#UnitType
	 * 
	 */
	@Override
	public int getID() {
		// Here -1 marks an ID that has not been fetched, since an int cannot be null.
		if (mID == -1) {
			mID = nativeGetID(mWKID);
		}

		return mID;
	}

	/**
	 * Returns factor of this unit over the unit passed in as an argument.
	 * 
	 * @param dstUnit
	 *            {Unit}
	 * 
	 */
	@Override
	public double getConversionFactor(Unit dstUnit) {
		// Only another area unit is accepted; a unit of any other type makes this throw.
		if (dstUnit.getUnitType() != UnitType.AREA)
			throw new GeometryException("invalid call");

		// Both factors point to the same base unit, so their ratio converts this unit into
		// dstUnit. For example, if this factor is 10000 and dstUnit's is 1, the result is 10000:
		// one of this unit equals 10000 of dstUnit.
		double result = getUnitToBaseFactor();
		result /= dstUnit.getUnitToBaseFactor();

		return result;
	}

	/**
	 * Compares the current unit against the unit that is passed as an argument.
	 * 
	 * @param obj
	 *            {Object}
	 * 
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		// The instanceof test also rejects null. Whether two area units are equal is decided by
		// the native comparison, not by comparing the integers directly.
		if (!(obj instanceof AreaUnit))
			return false;

		AreaUnit unit = (AreaUnit) obj;
		return nativeEquals(mWKID, unit.mWKID);
	}

	@Override
	public UnitType getUnitType() {
		// getConversionFactor checks the other unit for this value.
		return UnitType.AREA;
	}

	/**
	 * Divides by the unit-to-base factor. With a factor of 4, 8 base units become 2 of this unit.
	 */
	public double fromBaseUnits(double value) {
		double factor = getUnitToBaseFactor();
		return value / factor;
	}

	/**
	 * Multiplies by the same factor, so it undoes fromBaseUnits apart from rounding: with a factor
	 * of 4, 2 units become 8 base units.
	 */
	public double toBaseUnits(double value) {
		double factor = getUnitToBaseFactor();
		return value * factor;
	}
}

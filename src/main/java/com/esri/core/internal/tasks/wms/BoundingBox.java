/*
 * Converts WMS coordinate reference system names to and from numeric spatial reference IDs,
 * decides when WMS 1.3.0 axis order must be flipped, and holds one bounding box as a CRS name
 * paired with an envelope. The static helpers are used on their own by other classes: toSrid
 * parses "EPSG:n" or maps "CRS:n" through CRS_ID_PAIRS, and toCrsName goes the other way,
 * preferring names a server lists. needsAxisSwap checks an EPSG number against AXIS_SWAP_RANGES so
 * that callers know when to apply swapAxes.
 */
package com.esri.core.internal.tasks.wms;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;

import java.util.List;
import java.util.Set;

public class BoundingBox {

	public static String CRS_84 = "CRS:84";
	public static String EPSG_4326 = "EPSG:4326";
	public static String EPSG_102100 = "EPSG:102100";
	public static String EPSG_3857 = "EPSG:3857";

	String crs;
	Envelope envelope;
	
	public Envelope getEnvelope() {
		return this.envelope;
	}
	
	public void setEnvelope(Envelope extent) {
		this.envelope = extent;
	}
	
	public String getCrs() {
		return this.crs;
	}
	
	public void setCrs(String crs) {
		this.crs = crs;
	}
	
	/**
	 * Attempt to extract the integer part of an EPSG code
	 * @param crsName "CRS:84" or "EPSG:4326"
	 */
	public static int toSrid(String crsName) {
		// -1 is the result for null input, an unrecognised prefix or an unparsable number;
		// getSpatialReference in WmsCapabilities treats -1 as having no spatial reference.
		int id = -1;
		if (crsName != null) {
			crsName = crsName.trim();
			// The prefix test ignores case, so "epsg:4326" gives 4326; substring(5) skips the five
			// characters of "EPSG:".
			if (crsName.toUpperCase().startsWith("EPSG:")) {
				try {
					id = Integer.parseInt(crsName.substring(5));
					// Map the legacy code 900913 to 3857
					if (id == 900913) {
						id = 3857;
					}
				} catch (NumberFormatException e) {
					// A parse failure such as "EPSG:abc" leaves id at -1.
					e.printStackTrace();
				}
			}
			// Map CRS codes to their EPSG equivalents
			else if (crsName.toUpperCase().startsWith("CRS:")) {
				try {
					// Example: "CRS:84" gives num 84, which matches the first pair and returns
					// 4326; a number not in the table, such as "CRS:1", falls through and returns
					// -1.
					int num = Integer.valueOf(crsName.substring(4));
					for (int i=0; i<CRS_ID_PAIRS.length/2; i++) {
						if (num == CRS_ID_PAIRS[2*i])
							return CRS_ID_PAIRS[2*i+1];
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		return id;
	}
	
	/**
	 * Chooses a CRS name for the spatial reference, preferring names the server lists.
	 */
	public static String toCrsName(SpatialReference spatialReference, List<String> wmsCrsNames) {
		String crsName = null;
		if (spatialReference == null) {
			crsName = null;
		} else if (wmsCrsNames == null) {
			// Without a server list there is nothing to prefer, so the plain EPSG form is used.
			crsName = "EPSG:" + spatialReference.getID();
		} else if (spatialReference.getID() == 3857) {
			if (wmsCrsNames.contains(EPSG_3857)) {
				crsName = EPSG_3857;
			}
			else if (wmsCrsNames.contains("EPSG:3785")) {
				crsName = "EPSG:3785";
			}
			else if (wmsCrsNames.contains(EPSG_102100)) {
				crsName = EPSG_102100;
			}
			else {
				crsName = "EPSG:102113";
			}
		}
		// Prefer the CRS form of well known systems when the server lists it.
		else if (spatialReference.getID() == 4326) {
			// Example: ID 4326 with a list containing "CRS:84" yields "CRS:84", otherwise
			// "EPSG:4326"; the two branches below follow the same pattern.
			crsName = wmsCrsNames.contains("CRS:84") ? "CRS:84" : "EPSG:4326";
		}
		else if (spatialReference.getID() == 4269) {
			crsName = wmsCrsNames.contains("CRS:83") ? "CRS:83" : "EPSG:4269";
		}
		else if (spatialReference.getID() == 4267) {
			crsName = wmsCrsNames.contains("CRS:27") ? "CRS:27" : "EPSG:4267";
		}
		else {
			crsName = "EPSG:" + spatialReference.getID();
		}
		return crsName;
	}

	// Whether the client-server should switch the axes?
	public static boolean needsAxisSwap(String version, String crsName) {
		// Only version 1.3.0 can need a swap; every other version, including null, returns false.
		if (WmsCapabilities.VERSION_1_3_0.equals(version)) {
			// The length check runs before trimming; "CRS:" names and names without an "EPSG:"
			// prefix return false.
			if (crsName != null && crsName.length() > 4) {
				crsName = crsName.trim();
				if (crsName.toUpperCase().startsWith("CRS:"))
					return false;
				else if (!crsName.toUpperCase().startsWith("EPSG:"))
					return false;
				try {
					// Example: "EPSG:4326" gives 4326, which falls in 4001..4999, so the result is
					// true; "EPSG:3857" matches no range, so it is false.
					int crsNum = Integer.valueOf(crsName.toUpperCase().substring(5));
					// Ranges are inclusive and scanned in full, so their order in the table does
					// not change the result.
					for (int i=0; i<AXIS_SWAP_RANGES.length; i++)
						if (crsNum >= AXIS_SWAP_RANGES[i][0] && crsNum <= AXIS_SWAP_RANGES[i][1])
							return true;
				} catch (NumberFormatException e) {
					// Do nothing, method will return false
				}
			}
		}
		return false;
	}
	
	public static int[] toSridArray(Set<String> wmsCRSs) {
		int[] sridArray = null;
		// A null or empty set yields null rather than an empty array; names toSrid cannot map
		// appear as -1, in the set's iteration order.
		if (wmsCRSs != null && wmsCRSs.size() > 0) {
			sridArray = new int[wmsCRSs.size()];
  		int i = 0;
  		for (String crsName : wmsCRSs) {
				sridArray[i++] = toSrid(crsName);
  		}
		}
		return sridArray;
	}
	
	public static Envelope swapAxes(Envelope extent) {
		Envelope result = null;
		if (extent == null) {
			result = null;
		} else {
			// A new envelope is built with x and y exchanged; for example x 10..20 and y 50..60
			// become x 50..60 and y 10..20.
			result = new Envelope();
			result.setXMax(extent.getYMax());
			result.setYMax(extent.getXMax());
			result.setXMin(extent.getYMin());
			result.setYMin(extent.getXMin());
		}
		return result;
	}

	/**
	 * Inclusive low and high EPSG numbers, read only by needsAxisSwap.
	 */
	private static int[][] AXIS_SWAP_RANGES = {
		{4001, 4999},
 		{2044, 2045}, 
		{2081, 2083},
		{2085, 2086},
		{2093, 2093},
		{2096, 2098},
		{2105, 2132},
		{2169, 2170},
		{2176, 2180},
		{2193, 2193},
		{2200, 2200},
		{2206, 2212},
		{2319, 2319},
		{2320, 2462},
		{2523, 2549},
		{2551, 2735},
		{2738, 2758}, 
		{2935, 2941},
		{2953, 2953}, 
		{3006, 3030},
		{3034, 3035}, 
		{3058, 3059}, 
		{3068, 3068},
		{3114, 3118}, 
		{3126, 3138}, 
		{3300, 3301}, 
		{3328, 3335}, 
		{3346, 3346},
		{3350, 3352}, 
		{3366, 3366},
		{3416, 3416}, 
		{20004, 20032}, 
		{20064, 20092},
		{21413, 21423},
		{21473, 21483}, 
		{21896, 21899},
		{22171, 22177}, 
		{22181, 22187},
		{22191, 22197}, 
		{25884, 25884},
		{27205, 27232},
		{27391, 27398}, 
		{27492, 27492}, 
		{28402, 28432},
		{28462, 28492},
		{30161, 30179}, 
		{30800, 30800}, 
		{31251, 31259},
		{31275, 31279}, 
		{31281, 31290}, 
		{31466, 31700}, 
		{3038, 3051}
  };

	// Pairs of CRS code and matching EPSG code
	private static int[] CRS_ID_PAIRS = {
		84, 4326,
		83, 4269,
		27, 4267
	};
}

/*
 * Parses a batch geocode response object into an optional spatial reference and a list of
 * candidates. Each entry of the "locations" array is handed to LocatorGeocodeResult.fromJson. Keys
 * it does not recognise are skipped. The parser must sit at an object start, or
 * EsriServiceException is thrown.
 */
package com.esri.core.tasks.ags.geocode;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.EsriServiceException;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Represents batch geocode result.
 */
public class BatchGeocodeResult {

	private SpatialReference spatialReference;

	/**
	 * Starts empty and is returned by reference from getLocations, so a response without
	 * "locations" gives an empty list, not null.
	 */
	private List<LocatorGeocodeResult> locations = new ArrayList<LocatorGeocodeResult>();
	
	public BatchGeocodeResult() {	
	}

	void setSpatialReference(SpatialReference spatialReference) {
		this.spatialReference = spatialReference;
	}

	public SpatialReference getSpatialReference() {
		return spatialReference;
	}

	public List<LocatorGeocodeResult> getLocations() {
		return locations;
	}

	/**
	 * Reads tokens up to and including this object's END_OBJECT, so a caller can go on parsing
	 * after it.
	 */
	public static BatchGeocodeResult fromJson(JsonParser jp) throws Exception {
		if (!JsonUtils.atObjectStart(jp)) {
			throw new EsriServiceException("This response cannot be parsed.");
		}

		BatchGeocodeResult batchResults = new BatchGeocodeResult();
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String name = jp.getCurrentName();
			// Moves from the field name onto its value, so each branch below starts at the value
			// token.
			jp.nextToken();
			if ("spatialReference".equals(name)) {
				// The subtree is read as a tree and turned back into a string for
				// SpatialReference.fromJson. A null result leaves the field null.
				SpatialReference spatialReference = SpatialReference.fromJson(com.esri.core.internal.util.JsonUtils.readTree(jp).toString());
				if (spatialReference != null) {
					batchResults.setSpatialReference(spatialReference);
				}
			} else if ("locations".equals(name)) {
				// Each step lands on an element's start, and LocatorGeocodeResult.fromJson
				// consumes it through its END_OBJECT. Null results are dropped.
				while (jp.nextToken() != JsonToken.END_ARRAY) {
					LocatorGeocodeResult r = LocatorGeocodeResult.fromJson(jp);
					if (r != null) {
						batchResults.locations.add(r);
					}
				}
			} else {
				// For an object or array value this skips to its end. For a scalar the parser
				// stays put, so the next nextToken reaches the following name.
				jp.skipChildren();
			}
		}

		return batchResults;
	}
}

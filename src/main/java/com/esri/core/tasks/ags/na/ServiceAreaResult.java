/*
 * Holds the output of a service area solve: polygons, polylines and facilities as FeatureSets,
 * with barriers and messages kept in NAResult fields. fromJson fills them in one pass over a JSON
 * object, matching the keys saPolygons, saPolylines, facilities, barriers, polylineBarriers,
 * polygonBarriers and messages and skipping every other key. Each getter returns a new FeatureSet
 * built from the stored set's graphics and spatial reference, or null when that key was absent.
 * equals and hashCode extend NAResult's versions with the three sets.
 */
package com.esri.core.tasks.ags.na;

import com.esri.core.internal.util.JsonUtils;
import com.esri.core.map.FeatureSet;

import java.util.ArrayList;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * The results from
 * {@link ServiceAreaTask#solve(ServiceAreaParameters)}.
 */
public class ServiceAreaResult extends NAResult {

	/**
	 * Each stays null unless its key appears in the parsed response.
	 */
	private FeatureSet serviceAreaPolygons;
	private FeatureSet serviceAreaPolylines;
	private FeatureSet facilities;

	/**
	 * Gets a copy of the service area polygons.
	 * 
	 * @return the service area polygons, or null if none were returned.
	 **/
	public FeatureSet getServiceAreaPolygons() {
		FeatureSet serviceAreaPolygons2 = null;
		if(serviceAreaPolygons == null){
			serviceAreaPolygons2 = null;
		} else{
			// A new FeatureSet, so replacing graphics or spatial reference on the returned set
			// does not change the stored field.
			serviceAreaPolygons2 = new FeatureSet();
			serviceAreaPolygons2.setGraphics(serviceAreaPolygons.getGraphics());
			serviceAreaPolygons2.setSpatialReference(serviceAreaPolygons.getSpatialReference());
		}
		return serviceAreaPolygons2;
	}

	/**
	 * Gets a copy of the service area polylines.
	 * 
	 * @return the service area polylines, or null if none were returned.
	 */
	public FeatureSet getServiceAreaPolylines() {
		FeatureSet serviceAreaPolylines2 = null;
		if(serviceAreaPolylines == null){
			serviceAreaPolylines2 = null;
		} else{
			serviceAreaPolylines2 = new FeatureSet();
			serviceAreaPolylines2.setGraphics(serviceAreaPolylines.getGraphics());
			serviceAreaPolylines2.setSpatialReference(serviceAreaPolylines.getSpatialReference());
		}
		return serviceAreaPolylines2;
	}

	/**
	 * Gets a copy of the facilities in the service area problem.
	 * 
	 * @return the facilities in the service area problem.
	 **/
	public FeatureSet getFacilities() {
		FeatureSet facilities2 = null;
		if(facilities == null){
			facilities2 = null;
		} else{
			facilities2 = new FeatureSet();
			facilities2.setGraphics(facilities.getGraphics());
			facilities2.setSpatialReference(facilities.getSpatialReference());
		}
		return facilities2;
	}

	/**
	 * Parsing json results.
	 * @param parser The json result parser.
	 * @return A ServiceAreaResult.
	 */
	public static ServiceAreaResult fromJson(JsonParser parser)throws Exception{
		ServiceAreaResult res = null ;
		// When JsonUtils.atObjectStart reports false, the caller gets null rather than an empty
		// result.
		if(!JsonUtils.atObjectStart(parser))
			return res;

		res = new ServiceAreaResult();
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			final String name = parser.getCurrentName();
			// Moves from the field name to its value, which each branch expects as its starting
			// token.
			parser.nextToken();
			if ("saPolygons".equals(name)) {
				res.serviceAreaPolygons=(FeatureSet.fromJson(parser,false,-1));
			} else if ("saPolylines".equals(name)) {
				res.serviceAreaPolylines= FeatureSet.fromJson(parser,false,-1);
			} else if ("facilities".equals(name)) {
				res.facilities= FeatureSet.fromJson(parser,false,-1);
			} else if ("barriers".equals(name)) {
				res.pointBarriers= FeatureSet.fromJson(parser,false,-1);
			} else if ("polylineBarriers".equals(name)) {
				res.polylineBarriers= FeatureSet.fromJson(parser,false,-1);
			} else if ("polygonBarriers".equals(name)) {
				res.polygonBarriers= FeatureSet.fromJson(parser,false,-1);
			} else if ("messages".equals(name)) {
				// The messages list is created only for an array value; any other value leaves
				// messages as it was.
				if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
					res.messages = new ArrayList<NAMessage>();
					while (parser.nextToken() != JsonToken.END_ARRAY) {
						NAMessage msg = NAMessage.fromJson(parser);
						res.messages.add(msg);
					}
				}
			} else {
				// Skips a nested object or array whole, so the loop resumes at the next field
				// name.
				parser.skipChildren();
			}
		}
		return res;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Seeded with NAResult's hash so inherited state counts, then each set is folded in with
		// factor 31, a null set adding 0.
		int result = super.hashCode();
		result = prime * result
				+ ((serviceAreaPolygons == null) ? 0 : serviceAreaPolygons.hashCode());
		result = prime * result
				+ ((serviceAreaPolylines == null) ? 0 : serviceAreaPolylines.hashCode());
		result = prime * result + ((facilities == null) ? 0 : facilities.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Inherited checks run first; the class check after them means a subclass instance never
		// equals a ServiceAreaResult.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		ServiceAreaResult other = (ServiceAreaResult) obj;
		// Two null sets match, while null against a non-null set does not.
		if (serviceAreaPolygons == null) {
			if (other.serviceAreaPolygons != null)
				return false;
		} else if (!serviceAreaPolygons.equals(other.serviceAreaPolygons))
			return false;
		if (serviceAreaPolylines == null) {
			if (other.serviceAreaPolylines != null)
				return false;
		} else if (!serviceAreaPolylines.equals(other.serviceAreaPolylines))
			return false;
		if (facilities == null) {
			if (other.facilities != null)
				return false;
		} else if (!facilities.equals(other.facilities))
			return false;
		return true;
	}

}

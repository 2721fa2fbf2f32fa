/*
 * Parses a closest-facility solve response from a Jackson stream into routes, facility and
 * incident feature sets, barriers and messages. fromJson walks the top-level object once,
 * collecting direction details keyed by route id in a map and route graphics in a list, and joins
 * the two only after the loop, so the "directions" and "routes" keys may come in either order.
 * Barriers and messages go into fields inherited from NAResult. Getters hand out new containers
 * rather than the stored ones.
 */
package com.esri.core.tasks.ags.na;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.map.FeatureSet;
import com.esri.core.map.Graphic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Result of a ClosestFacilityTask: the routes with their directions, the
 * facilities, the incidents, the barriers and the messages.
 */
public class ClosestFacilityResult extends NAResult {
	private List<Route> routes;
	/**
	 * Stays null unless fromJson meets a "facilities" key; getFacilities then returns null too.
	 */
	private FeatureSet facilities;
	private FeatureSet incidents;

	public ClosestFacilityResult() {		
		routes = new ArrayList<Route>();
		facilities = null;
		incidents = null;
	}

	/**
	 * Gets a copy of the list of routes with driving directions and the features that make up each
	 * segment of each route.
	 * @return routes
	 */
	public List<Route> getRoutes() {
		// A new list on each call, so adding or removing entries leaves this result's list
		// untouched, though the Route objects themselves are shared.
		ArrayList<Route> _routes = new ArrayList<Route>();
		_routes.addAll(routes);
		return _routes;
	}	

	/**
	 * Gets a FeatureSet of the facilities.
	 * @return facilities
	 */
	public FeatureSet getFacilities() {
		if ( facilities == null )
			return null;

		// The returned set is new but carries only the graphics and spatial reference of the
		// parsed one, not its other properties.
		FeatureSet _fs = new FeatureSet();
		_fs.setGraphics(facilities.getGraphics());
		_fs.setSpatialReference(facilities.getSpatialReference());
		return _fs;
	}

	/**
	 * Gets a FeatureSet of the incidents.
	 * @return incidents
	 */
	public FeatureSet getIncidents() {
		if ( incidents == null )
			return null;

		FeatureSet _fs = new FeatureSet();
		_fs.setGraphics(incidents.getGraphics());
		_fs.setSpatialReference(incidents.getSpatialReference());
		return _fs;
	}

	public static ClosestFacilityResult fromJson(JsonParser jp) throws Exception {
		ClosestFacilityResult _ret = null;
		String _fieldName;
		FeatureSet _featureSet;
		Route _route, _r;
		Graphic _graphic;
		Graphic[] _graphics;
		ArrayList<Graphic> _routes;
		RoutingDirection _dir;
		HashMap<Integer, Route> _outRoutes;
		int _routeID;

		// Null rather than an empty result when the parser is not at the start of an object.
		if (!JsonUtils.atObjectStart(jp)) {
			return _ret;
		}

		_ret = new ClosestFacilityResult();
		_outRoutes = new HashMap<Integer, Route>();
		_routes = new ArrayList<Graphic>();
		// Each pass reads a key, steps to its value and consumes that value fully; unknown keys
		// are passed over with skipChildren so their nested tokens don't end the loop early.
		while (jp.nextToken() != JsonToken.END_OBJECT) {

			_fieldName = jp.getCurrentName();

			/** move to value */
			jp.nextToken();
			if ("directions".equals(_fieldName)) {
				if (jp.getCurrentToken() == JsonToken.START_ARRAY) {					
					// One array element per route; its routeId, routeName, summary and features
					// fill a fresh Route.
					while (jp.nextToken() != JsonToken.END_ARRAY) {
						_route = new Route();
						while (jp.nextToken() != JsonToken.END_OBJECT) {
							_fieldName = jp.getCurrentName();

							jp.nextToken();
							if ("routeId".equals(_fieldName)) {
								_route.routeID = jp.getIntValue();

							} else if ("routeName".equals(_fieldName)) {
								_route.routeName = jp.getText();

							} else if ("summary".equals(_fieldName)) {
								if (jp.getCurrentToken() == JsonToken.START_OBJECT) {
									while (jp.nextToken() != JsonToken.END_OBJECT) {
										_fieldName = jp.getCurrentName();

										jp.nextToken();
										if ("totalLength".equals(_fieldName)) {
											_route.totalLength = jp.getDoubleValue();

										} else if ("totalTime".equals(_fieldName)) {
											_route.totalTime = jp.getDoubleValue();

										} else if ("totalDriveTime".equals(_fieldName)) {
											_route.totalDriveTime = jp.getDoubleValue();

										} else if ("envelope".equals(_fieldName)) {
											if (jp.getCurrentToken() == JsonToken.START_OBJECT) {
												// The summary's envelope is read as a general
												// geometry and cast, so it must be an envelope.
												_route.envelope = (Envelope) GeometryEngine.jsonToGeometry(jp).getGeometry();

											}
										}
									}
								}

							} else if ("features".equals(_fieldName)) {
								if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
									while (jp.nextToken() != JsonToken.END_ARRAY) {
										_dir = RoutingDirection.fromJson(jp);
										_route.routingDirections.add(_dir);
									}
								}
							}
						}
						// Keyed by routeId, so a later direction with the same id replaces the
						// earlier Route.
						_outRoutes.put(_route.routeID, _route);
					}
				}

			} else if ("routes".equals(_fieldName)) {
				// Only the graphics are kept here; they get matched to direction details after the
				// whole object is read.
				_featureSet = FeatureSet.fromJson(jp, false, -1);
				_graphics = _featureSet.getGraphics();
				for (int _i = 0, _size = _graphics.length; _i < _size; _i++) {
					_routes.add(_graphics[_i]);
				}

			} else if ("facilities".equals(_fieldName)) {
				_ret.facilities = FeatureSet.fromJson(jp, false, -1);
			} else if ("incidents".equals(_fieldName)) {
				_ret.incidents = FeatureSet.fromJson(jp, false, -1);
			} else if ("barriers".equals(_fieldName)) {
				_ret.pointBarriers = FeatureSet.fromJson(jp, false, -1);
			} else if ("polylineBarriers".equals(_fieldName)) {
				_ret.polylineBarriers = FeatureSet.fromJson(jp, false, -1);
			} else if ("polygonBarriers".equals(_fieldName)) {
				_ret.polygonBarriers = FeatureSet.fromJson(jp, false, -1);
			} else if ("messages".equals(_fieldName)) {

				if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
					_ret.messages = new ArrayList<NAMessage>();
					while (jp.nextToken() != JsonToken.END_ARRAY) {
						_ret.messages.add(NAMessage.fromJson(jp));
					}
				}

			} else {
				jp.skipChildren();
			}
		}

		/** Associate route with route details */
		if (!_outRoutes.isEmpty()) {
			// Each route graphic's "ObjectID" picks the Route with that routeId, e.g. a graphic
			// whose ObjectID is 2 becomes the route of the direction whose routeId was 2.
			for (int _i = 0, _size = _routes.size(); _i < _size; _i++) {
				_graphic = _routes.get(_i);
				_routeID = (Integer) _graphic.getAttributeValue("ObjectID");
				_r = _outRoutes.get(_routeID);
				_r.route = _graphic;
			}

			// Order follows the HashMap's values, not the response; Routes with no matching
			// graphic keep an unset route.
			_ret.routes.addAll(_outRoutes.values());
		} else {
			// Without directions, every graphic is wrapped in its own Route, in response order,
			// with no summary or directions.
			for (int _i = 0, _size = _routes.size(); _i < _size; _i++) {
				_r = new Route();
				_r.route = _routes.get(_i);
				_ret.routes.add(_r);
			}
		}

		return _ret;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts from NAResult's hash so that equal objects, which must also pass super.equals,
		// hash alike.
		int result = super.hashCode();
		result = prime * result
				+ ((facilities == null) ? 0 : facilities.hashCode());
		result = prime * result
				+ ((incidents == null) ? 0 : incidents.hashCode());
		result = prime * result + ((routes == null) ? 0 : routes.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The parent's fields are compared before the class check and the three fields here.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		ClosestFacilityResult other = (ClosestFacilityResult) obj;
		if (facilities == null) {
			if (other.facilities != null)
				return false;
		} else if (!facilities.equals(other.facilities))
			return false;
		if (incidents == null) {
			if (other.incidents != null)
				return false;
		} else if (!incidents.equals(other.incidents))
			return false;
		if (routes == null) {
			if (other.routes != null)
				return false;
		} else if (!routes.equals(other.routes))
			return false;
		return true;
	}
}

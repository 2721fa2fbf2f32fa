/*
 * Builds the result of a routing solve from a JSON response in one pass of a streaming parser,
 * then hands out routes and stops. fromJson reads "directions" into Route objects keyed by routeId
 * and buffers the "routes" features as graphics, then joins each graphic to its Route through the
 * graphic's ObjectID attribute. Barriers and messages go into fields inherited from NAResult. The
 * getters return new list and FeatureSet wrappers rather than the stored fields, and equals and
 * hashCode compare routes and stops.
 */
package com.esri.core.tasks.ags.na;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.map.FeatureSet;
import com.esri.core.map.Graphic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * The results from
 * {@link RoutingTask#solve(RoutingParameters)}
 */
public class RoutingResult extends NAResult {

	/**
	 * Filled only by fromJson; it starts empty, so getRoutes never returns null.
	 */
	private List<Route>	routes = new ArrayList<Route>();
	private FeatureSet		stops = null;

	/**
	 * Gets a copy of the list of routes.
	 * 
	 * @return the routes.
	 **/
	public List<Route> getRoutes() {
		// A new list, so adding or removing entries on the returned list leaves the stored one
		// unchanged; the Route objects themselves are shared.
		return new ArrayList<Route>(routes);
	}

	/**
	 * Gets a copy of the stops {@link FeatureSet}.
	 * 
	 * @return the stops, or null if none were returned.
	 **/
	public FeatureSet getStops() {
		FeatureSet stops2 = null;
		if(stops == null){
			stops2 = null;
		} else{
			// A new FeatureSet holding the stored set's graphics and spatial reference, so
			// replacing them on the returned set does not touch the stored field.
			stops2 = new FeatureSet();
			stops2.setGraphics(stops.getGraphics());
			stops2.setSpatialReference(stops.getSpatialReference());
		}
		return stops2;
	}


	/**
	 * Parsing json results.
	 * @param parser The json result parser.
	 * @return A RoutingResult.
	 */
	public static RoutingResult fromJson(JsonParser parser)throws Exception {
		RoutingResult res = null ;
		// When JsonUtils.atObjectStart reports false, the caller gets null rather than an empty
		// result.
		if(!JsonUtils.atObjectStart(parser))
			return res; 

		res = new RoutingResult();
		// Keyed by routeId so that "routes" graphics read later can find their directions; an
		// entry with a repeated routeId replaces the earlier one.
		Map<Integer, Route> tmpRoutes = new HashMap<Integer, Route>();
		ArrayList<Graphic> resultRoutes = new ArrayList<Graphic>();

		while (parser.nextToken() != JsonToken.END_OBJECT) {
			final String fieldname = parser.getCurrentName();

			// Moves from the field name onto its value, so each branch below starts on the value's
			// first token.
			parser.nextToken();

			if ("directions".equals(fieldname)) {
				if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
					while (parser.nextToken() != JsonToken.END_ARRAY) {
						Route tmpRoute = new Route();
						while (parser.nextToken() != JsonToken.END_OBJECT) {

							final String name = parser.getCurrentName();
							parser.nextToken();

							if ("routeId".equals(name)) {
								tmpRoute.routeID = parser.getIntValue();
							} else if ("routeName".equals(name)) {
								tmpRoute.routeName = parser.getText();
							} else if ("summary".equals(name)) {
								if (parser.getCurrentToken() == JsonToken.START_OBJECT) { // summary
									while (parser.nextToken() != JsonToken.END_OBJECT) {
										final String summaryFieldName = parser
												.getCurrentName();
										parser.nextToken();

										if ("totalLength".equals(summaryFieldName))
											tmpRoute.totalLength = parser.getDoubleValue();
										else if ("totalTime".equals(summaryFieldName))
											tmpRoute.totalTime = parser.getDoubleValue();
										else if ("totalDriveTime".equals(summaryFieldName))
											tmpRoute.totalDriveTime = parser.getDoubleValue();
										else if ("envelope".equals(summaryFieldName)) {
											// Only an object value is parsed as a geometry; the
											// result is cast to Envelope.
											if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
												Geometry g = GeometryEngine.jsonToGeometry(parser)
														.getGeometry();
												tmpRoute.envelope = (Envelope) g;
											}
										}
									}// summary
								}
							} else if ("features".equals(name)
									&& parser.getCurrentToken() == JsonToken.START_ARRAY) {
								// Each array element is handed to RoutingDirection.fromJson while
								// positioned on its first token.
								while (parser.nextToken() != JsonToken.END_ARRAY) {
									RoutingDirection curr = RoutingDirection.fromJson(parser);
									tmpRoute.routingDirections.add(curr);
								} 
								// END: features
							}

						} // end while in route

						tmpRoutes.put(tmpRoute.routeID, tmpRoute);
					} // end while on routes
				} // end directions
			} else if ("routes".equals(fieldname)) {
				// The graphics are only buffered here; joining them to directions waits until the
				// loop ends, because "routes" may come before or after "directions".
				FeatureSet compl = FeatureSet.fromJson(parser, false, -1);
				Graphic[] gr = compl.getGraphics();
				for (int i = 0, len = gr.length; i < len; i++){
					resultRoutes.add(gr[i]);
				}
			} else if ("barriers".equals(fieldname)) {
				res.pointBarriers = FeatureSet.fromJson(parser, false, -1);
			} else if ("polylineBarriers".equals(fieldname)) {
				res.polylineBarriers = FeatureSet.fromJson(parser, false, -1);
			} else if ("polygonBarriers".equals(fieldname)) {
				res.polygonBarriers = FeatureSet.fromJson(parser, false, -1);
			} else if ("messages".equals(fieldname)) {
				if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
					res.messages = new ArrayList<NAMessage>();
					while (parser.nextToken() != JsonToken.END_ARRAY) {
						NAMessage msg = NAMessage.fromJson(parser);
						res.messages.add(msg);
					}
				}
			} 
			else if ("stops".equals(fieldname)) {
				res.stops = FeatureSet.fromJson(parser, false, -1);
			} 
			else {
				// Skips a nested object or array as a whole, so the loop resumes at the next field
				// name.
				parser.skipChildren();
			}
		}

		// Example: directions with routeIds 1 and 2 plus route graphics whose ObjectID is 2 and 1
		// give Route 1 graphic ObjectID 1 and Route 2 graphic ObjectID 2.
		if (!tmpRoutes.isEmpty()) {// combine the two routes. One with segment
			// features, and one with attributes.
			for (Graphic r : resultRoutes) {
				// The graphic's ObjectID attribute is cast to Integer and used as the routeId key.
				Route routes = tmpRoutes.get(((Integer) r.getAttributeValue("ObjectID")).intValue());
				routes.route = r;
			}

			// The result order follows the map's iteration order, not the response order; Routes
			// with no matching graphic are still added.
			res.routes.addAll(tmpRoutes.values());
		} else {
			// Without directions, each graphic becomes a Route with only route set, in response
			// order.
			for (Graphic r : resultRoutes) {
				Route routes = new Route();
				routes.route = r;
				res.routes.add(routes);
			}
		}
		return res;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((routes == null) ? 0 : routes.hashCode());
		result = prime * result + ((stops == null) ? 0 : stops.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so a subclass instance never equals a RoutingResult; only routes and
		// stops are compared.
		if (getClass() != obj.getClass())
			return false;
		RoutingResult other = (RoutingResult) obj;
		if (routes == null) {
			if (other.routes != null)
				return false;
		} else if (!routes.equals(other.routes))
			return false;
		if (stops == null) {
			if (other.stops != null)
				return false;
		} else if (!stops.equals(other.stops))
			return false;
		return true;
	}
}

package com.esri.core.tasks.ags.na;

import com.esri.core.internal.tasks.routing.RouteParameters;

/**
 * The parameters for the
 * {@link RoutingTask#solve(RoutingParameters)} method.
 */
public class RoutingParameters extends NAParameters {
	/**
	 * Casts _params, which this class keeps as a RouteParameters: the constructor sets one, and
	 * RoutingTask.getDefaultParameters replaces it with what the server fetch returns. Every
	 * accessor below goes through this cast.
	 */
	RouteParameters getInternalParams() {
		return (RouteParameters) _params;
	}
	/**
	 * Starts from an empty RouteParameters. Defaults read from the service come only from
	 * RoutingTask.getDefaultParameters, which overwrites this object.
	 */
	public RoutingParameters(){
		_params = new RouteParameters();
	}

	/**
	 * Gets the locations to travel between for the vehicle routing problem.
	 * 
	 * @return the locations to travel between for the vehicle routing problem.
	 */
	public NAFeatures getStops() {
		// The NAFeatures is passed through as held by the wrapped parameters. This class makes no
		// copy, so changes to the returned object are shared.
		return getInternalParams().getStops();
	}
	/**
	 * Sets the locations to travel between for the vehicle routing problem.
	 * @param stops The locations to travel between for the vehicle routing problem.
	 */
	public void setStops(NAFeatures stops) {
		getInternalParams().setStops(stops);
	}	 

	/**
	 * Gets the directions boolean value.
	 * @return the directions return value.
	 */
	public  boolean isReturnDirections() {
		// The three return flags use primitive boolean, so they can never be unset here. The
		// options below use boxed types and can be null.
		return getInternalParams().getReturnDirections();
	}

	/**
	 * Sets the directions boolean value.
	 * @param b the directions return value.
	 */
	public  void setReturnDirections(boolean b) {
		getInternalParams().setReturnDirections(b);
	}

	/**
	 * Gets the routes boolean value.
	 * @return the routes return value.
	 */
	public  boolean isReturnRoutes() {
		return getInternalParams().getReturnRoutes();
	}

	/**
	 * Sets the routes boolean value.
	 * @param b the routes return value.
	 */
	public  void setReturnRoutes(boolean b) {
		getInternalParams().setReturnRoutes(b);
	}

	/**
	 * Gets the stops boolean value.
	 * @return the stops return value.
	 */
	public  boolean isReturnStops() {
		return getInternalParams().getReturnStops();
	}

	/**
	 * Sets the stops boolean value.
	 * @param b the stops return value.
	 */
	public  void setReturnStops(boolean b) {
		getInternalParams().setReturnStops(b);
	}

	/**
	 * Gets whether invalid locations are ignored.
	 * @return whether invalid locations are ignored.
	 */
	public Boolean getIgnoreInvalidLocations() {
		// The boxed Boolean lets a caller pass null. This wrapper forwards null unchanged and does
		// not turn it into false.
		return getInternalParams().getIgnoreInvalidLocations();
	}
	/**
	 * Sets whether invalid locations are ignored.
	 * @param ignoreInvalidLocations Whether invalid locations are ignored.
	 */
	public void setIgnoreInvalidLocations(Boolean ignoreInvalidLocations) {
		getInternalParams().setIgnoreInvalidLocations(ignoreInvalidLocations);
	}

	/**
	 * Gets whether the best sequence of stops is found.
	 * @return whether the best sequence of stops is found.
	 */
	public Boolean getFindBestSequence() {
		return getInternalParams().getFindBestSequence();
	}
	/**
	 * Sets whether the best sequence of stops is found.
	 * @param findBestSequence Whether the best sequence of stops is found.
	 */
	public void setFindBestSequence(Boolean findBestSequence) {
		getInternalParams().setFindBestSequence(findBestSequence);
	}

	/**
	 * Gets whether the first stop is preserved.
	 * @return if the first stop is preserved.
	 */
	public Boolean getPreserveFirstStop() {
		return getInternalParams().getPreserveFirstStop();
	}
	/**
	 * Sets whether the first stop is preserved.
	 * @param preserveFirstStop If the first stop is preserved.
	 */
	public void setPreserveFirstStop(Boolean preserveFirstStop) {
		getInternalParams().setPreserveFirstStop(preserveFirstStop);
	}

	/**
	 * Gets whether the last stop is preserved.
	 * @return if the last stop is preserved.
	 */
	public Boolean getPreserveLastStop() {
		return getInternalParams().getPreserveLastStop();
	}
	/**
	 * Sets whether the last stop is preserved.
	 * @param preserveLastStop If the last stop is preserved.
	 */
	public void setPreserveLastStop(Boolean preserveLastStop) {
		getInternalParams().setPreserveLastStop(preserveLastStop);
	}

	/**
	 * Gets whether time windows are used.
	 * @return Indicates if the time window is used.
	 */
	public Boolean getUseTimeWindows() {
		return getInternalParams().getUseTimeWindows();
	}
	/**
	 * Sets whether time windows are used.
	 * @param useTimeWindows Indicates if the time window is used.
	 */
	public void setUseTimeWindows(Boolean useTimeWindows) {
		getInternalParams().setUseTimeWindows(useTimeWindows);
	}

	/**
	 * Gets the start time.
	 * @return the start time. 
	 */
	public Long getStartTime() {
		// The Long is forwarded as given, null included. This class applies no unit conversion or
		// range check.
		return getInternalParams().getStartTime();
	}
	/**
	 * Sets the start time.
	 * @param startTime the start time. 
	 */
	public void setStartTime(Long startTime) {
		getInternalParams().setStartTime(startTime);
	}

	/**
	 * Gets the directions language.
	 * @return the directions language. 
	 */
	public String getDirectionsLanguage() {
		// The string is passed through without validation. An empty or unknown value reaches the
		// wrapped parameters as is.
		return getInternalParams().getDirectionsLanguage();
	}
	/**
	 * Sets the directions language.
	 * @param directionsLanguage the directions language. 
	 */
	public void setDirectionsLanguage(String directionsLanguage) {
		getInternalParams().setDirectionsLanguage(directionsLanguage);
	}

	/**
	 * Gets the directions output type.
	 * @return the {@link DirectionsOutputType}. 
	 */
	public DirectionsOutputType getDirectionsOutputType() {
		return getInternalParams().getDirectionsOutputType();
	}
	/**
	 * Sets the directions output type.
	 * @param directionsOutputType the {@link DirectionsOutputType}. 
	 */
	public void setDirectionsOutputType(DirectionsOutputType directionsOutputType) {
		getInternalParams().setDirectionsOutputType(directionsOutputType);
	}

	/**
	 * Gets the directions style name.
	 * @return the directions style name. 
	 */
	public String getDirectionsStyleName() {
		return getInternalParams().getDirectionsStyleName();
	}
	/**
	 * Sets the directions style name.
	 * @param directionsStyleName the directions style name.
	 */
	public void setDirectionsStyleName(String directionsStyleName) {
		getInternalParams().setDirectionsStyleName(directionsStyleName);
	}

	/**
	 * Gets the directions length unit.
	 * @return the length unit. 
	 */
	public DirectionsLengthUnit getDirectionsLengthUnit() {
		return getInternalParams().getDirectionsLengthUnits();
	}
	/**
	 * Sets the directions length unit.
	 * @param directionsLengthUnit the length unit. 
	 */
	public void setDirectionsLengthUnit(DirectionsLengthUnit directionsLengthUnit) {
		getInternalParams().setDirectionsLengthUnits(directionsLengthUnit);
	}

	/**
	 * Gets the name of the directions time attribute.
	 * @return the name of the directions time attribute. 
	 */
	public String getDirectionsTimeAttributeName() {	
		// Forwarded as a plain name. Nothing here checks that the service defines this attribute.
		return getInternalParams().getDirectionsTimeAttributeName();
	}
	/**
	 * Sets the name of the directions time attribute.
	 * @param directionsTimeAttributeName the name of the directions time attribute. 
	 */
	public void setDirectionsTimeAttributeName(String directionsTimeAttributeName) {
		getInternalParams().setDirectionsTimeAttributeName(directionsTimeAttributeName);
	}
}

package com.esri.core.tasks.ags.na;

/**
 * Thin wrapper with no state of its own. Every accessor delegates to the internal routing
 * parameters held in the inherited _params field.
 */
public class ClosestFacilityParameters extends NAParameters {

	/**
	 * getParams casts _params to the internal closest facility type. Any other object stored in
	 * _params makes every accessor throw ClassCastException.
	 */
	public ClosestFacilityParameters() {
		_params = new com.esri.core.internal.tasks.routing.ClosestFacilityParameters();
	}

	/**
	 * Package-private, so the task in this package can hand the internal object to the solver.
	 */
	com.esri.core.internal.tasks.routing.ClosestFacilityParameters getParams() {
		return (com.esri.core.internal.tasks.routing.ClosestFacilityParameters) _params;
	}

	/**
	 * Gets the facilities.
	 * 
	 * @return facilities
	 */
	public NAFeatures getFacilities() {
		return getParams().getFacilities();
	}

	/**
	 * Sets the facilities.
	 * 
	 * @param facilities
	 *            the facilities
	 */
	public void setFacilities(NAFeatures facilities) {
		// No check is made at this level. Null or empty values go straight to the internal object,
		// as do all other setters here.
		getParams().setFacilities(facilities);
	}

	/**
	 * Gets the incidents.
	 * 
	 * @return incidents
	 */
	public NAFeatures getIncidents() {
		return getParams().getIncidents();
	}

	/**
	 * Sets the incidents.
	 * 
	 * @param incidents
	 *            the incidents
	 */
	public void setIncidents(NAFeatures incidents) {
		getParams().setIncidents(incidents);
	}

	/**
	 * Gets whether to return directions.
	 * 
	 * @return true if to return directions; false, otherwise.
	 */
	public boolean isReturnDirections()	
	{
		return getParams().isReturnDirections();
	}

	/**
	 * Sets whether to return directions.
	 * 
	 * @param returnDirections
	 *            the return directions
	 */
	public void setReturnDirections(boolean returnDirections) {
		getParams().setReturnDirections(returnDirections);
	}

	/**
	 * Gets the directions language.
	 * 
	 * @return the directions language
	 */
	public String getDirectionsLanguage() {
		return getParams().getDirectionsLanguage();
	}

	/**
	 * Sets the directions language.
	 * 
	 * @param directionsLanguage
	 *            the directions language
	 */
	public void setDirectionsLanguage(String directionsLanguage) {
		getParams().setDirectionsLanguage(directionsLanguage);
	}

	/**
	 * Gets the directions output type.
	 * 
	 * @return the directions output type
	 */
	public DirectionsOutputType getDirectionsOutputType() {
		return getParams().getDirectionsOutputType();
	}

	/**
	 * Sets the directions output type.
	 * 
	 * @param directionsOutputType
	 *            the directions output type
	 */
	public void setDirectionsOutputType(DirectionsOutputType directionsOutputType) {
		getParams().setDirectionsOutputType(directionsOutputType);
	}

	/**
	 * Gets the directions style name.
	 * 
	 * @return the directions style name
	 */
	public String getDirectionsStyleName() {
		return getParams().getDirectionsStyleName();
	}

	/**
	 * Sets the directions style name.
	 * 
	 * @param directionsStyleName
	 *            the directions style name
	 */
	public void setDirectionsStyleName(String directionsStyleName) {
		getParams().setDirectionsStyleName(directionsStyleName);
	}

	/**
	 * Gets the directions length unit.
	 * 
	 * @return the directions length unit
	 */
	public DirectionsLengthUnit getDirectionsLengthUnit() {
		return getParams().getDirectionsLengthUnit();
	}

	/**
	 * Sets the directions length unit.
	 * 
	 * @param directionsLengthUnit
	 *            the directions length unit
	 */
	public void setDirectionsLengthUnit(DirectionsLengthUnit directionsLengthUnit) {
		getParams().setDirectionsLengthUnit(directionsLengthUnit);
	}

	/**
	 * Gets the directions time attribute name.
	 * 
	 * @return the directions time attribute name
	 */
	public String getDirectionsTimeAttributeName() {
		return getParams().getDirectionsTimeAttributeName();
	}

	/**
	 * Sets the directions time attribute name.
	 * 
	 * @param directionsTimeAttributeName
	 *            the directions time attribute name
	 */
	public void setDirectionsTimeAttributeName(String directionsTimeAttributeName) {
		getParams().setDirectionsTimeAttributeName(directionsTimeAttributeName);
	}

	/**
	 * Gets whether to return routes.
	 * 
	 * @return true if to return routes; false, otherwise.
	 */
	public boolean isReturnCFRoutes()
	{
		return getParams().isReturnCFRoutes();
	}

	/**
	 * Sets whether to return routes.
	 * 
	 * @param returnCFRoutes
	 *            the return CF routes
	 */
	public void setReturnCFRoutes(boolean returnCFRoutes) {
		getParams().setReturnCFRoutes(returnCFRoutes);
	}

	/**
	 * Gets whether to return the facilities.
	 * 
	 * @return true if to return the facilities; false, otherwise.
	 */
	public boolean isReturnFacilities()	
	{
		return getParams().isReturnFacilities();
	}

	/**
	 * Sets whether to return the facilities.
	 * 
	 * @param returnFacilities
	 *            the return facilities
	 */
	public void setReturnFacilities(boolean returnFacilities) {
		getParams().setReturnFacilities(returnFacilities);
	}

	/**
	 * Gets whether to return the incidents.
	 * 
	 * @return true if to return incidents; false, otherwise.
	 */
	public boolean isReturnIncidents()	
	{
		return getParams().isReturnIncidents();
	}

	/**
	 * Sets whether to return the incidents.
	 * 
	 * @param returnIncidents
	 *            the return incidents
	 */
	public void setReturnIncidents(boolean returnIncidents) {
		getParams().setReturnIncidents(returnIncidents);
	}

	/**
	 * Gets the default impedance cutoff value.
	 * 
	 * @return default impedance cutoff value
	 */
	public Double getDefaultCutoff()
	{
		return getParams().getDefaultCutoff();
	}

	/**
	 * Sets the default impedance cutoff value.
	 * 
	 * @param defaultCutoff
	 *            default impedance cutoff value
	 */
	public void setDefaultCutoff(Double defaultCutoff) {
		getParams().setDefaultCutoff(defaultCutoff);
	}

	/**
	 * Gets the default target facility count value.
	 * 
	 * @return the default target facility count value
	 */
	public Integer getDefaultTargetFacilityCount()
	{
		return getParams().getDefaultTargetFacilityCount();
	}

	/**
	 * Sets the default target facility count value.
	 * 
	 * @param defaultTargetFacilityCount
	 *            the default target facility count value
	 */
	public void setDefaultTargetFacilityCount(Integer defaultTargetFacilityCount) {
		getParams().setDefaultTargetFacilityCount(defaultTargetFacilityCount);
	}

	/**
	 * Gets travel direction of the trip.
	 * 
	 * @return travel direction of the trip
	 */
	public NATravelDirection getTravelDirection()
	{
		return getParams().getTravelDirection();
	}

	/**
	 * Sets travel direction of the trip.
	 * 
	 * @param travelDirection
	 *            travel direction of the trip
	 */
	public void setTravelDirection(NATravelDirection travelDirection)
	{
		getParams().setTravelDirection(travelDirection);
	}

	/**
	 * Gets the time of day used to find a particular time-specific solution.
	 * 
	 * @return the time of day used to find a particular time-specific solution
	 * 
	 * @see #getTimeOfDayUsage()
	 */
	public Long getTimeOfDay()
	{
		return getParams().getTimeOfDay();
	}

	/**
	 * Sets the time of day used to find a particular time-specific solution.
	 * 
	 * @param timeOfDay
	 *            the time of day used to find a particular time-specific
	 *            solution
	 * @see #setTimeOfDayUsage(NATimeOfDayUsage)
	 */
	public void setTimeOfDay(Long timeOfDay)
	{
		getParams().setTimeOfDay(timeOfDay);
	}

	/**
	 * Gets whether "Time of Day" is used as start time or end time.
	 * 
	 * @return "Time of Day" is used as start time or end time
	 * 
	 * @see #getTimeOfDay()
	 */
	public NATimeOfDayUsage getTimeOfDayUsage()	
	{
		return getParams().getTimeOfDayUsage();
	}

	/**
	 * Sets whether "Time of Day" is used as start time or end time.
	 * 
	 * @param timeOfDayUsage
	 *            "Time of Day" is used as start time or end time
	 * 
	 * @see #setTimeOfDay(Long)
	 */
	public void setTimeOfDayUsage(NATimeOfDayUsage timeOfDayUsage)
	{
		getParams().setTimeOfDayUsage(timeOfDayUsage);
	}
}

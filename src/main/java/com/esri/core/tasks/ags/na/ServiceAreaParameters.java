package com.esri.core.tasks.ags.na;

import com.esri.core.geometry.Unit;
import com.esri.core.internal.tasks.requests.routing.ServiceAreaRequestParameters;

/**
 * The parameters for the
 * {@link ServiceAreaTask#solve(ServiceAreaParameters)} method.
 */
public class ServiceAreaParameters extends NAParameters {
	/**
	 * Casts _params, which this class keeps as a ServiceAreaRequestParameters: the constructor
	 * sets one, and ServiceAreaTask.getDefaultParameters replaces it with the fetched defaults.
	 * Every accessor depends on this cast.
	 */
	ServiceAreaRequestParameters getInternalParams() {
		return (ServiceAreaRequestParameters) _params;
	}
	/**
	 * Starts from empty request parameters. Service defaults come only through
	 * ServiceAreaTask.getDefaultParameters.
	 */
	public ServiceAreaParameters(){
		_params = new ServiceAreaRequestParameters();
	}

	/**
	 * Gets the facilities to generate service areas around for the service area problem.
	 * 
	 * @return the facilities to generate service areas around for the service area problem.
	 */
	public NAFeatures getFacilities() {
		// The facilities object is passed through as held. This class makes no copy of it.
		return getInternalParams().getFacilities();
	}
	/**
	 * Sets the facilities to generate service areas around for the service area problem.
	 * @param facilities the facilities to generate service areas around for the service area problem.
	 */
	public void setFacilities(NAFeatures facilities) {
		getInternalParams().setFacilities(facilities);
	}	 

	/**
	 * Gets the default breaks.
	 * @return the default breaks.
	 */
	public  Double[] getDefaultBreaks() {
		// The array reference is passed straight through, with no copy made here. Changing its
		// elements after the call shows in what the wrapped parameters hold.
		return getInternalParams().getDefaultBreaks();
	}

	/**
	 * Sets the default breaks.
	 * @param b the default breaks.
	 */
	public  void setDefaultBreaks(Double[] b) {
		getInternalParams().setDefaultBreaks(b);
	}

	/**
	 * Gets the levels of the hierarchy that should not be used to generate
	 * polygons.
	 * @return levels.
	 */
	public String[] getExcludeSourcesFromPolygons() {
		// Same as the breaks: the String array is forwarded by reference, and null is passed on
		// unchanged.
		return getInternalParams().getExcludeSourcesFromPolygons();
	}
	/**
	 * Sets the levels of the hierarchy that should not be used to generate
	 * polygons.
	 * @param excludeSourcesFromPolygons The levels of the hierarchy.
	 */
	public void setExcludeSourcesFromPolygons(String[] excludeSourcesFromPolygons) {
		getInternalParams().setExcludeSourcesFromPolygons(excludeSourcesFromPolygons);
	}

	/**
	 * Gets the merge similar polygon ranges value.
	 * @return Indicates if simple polygons for a facility at the same break
	 *         interval will be combined into a single feature.
	 */
	public Boolean getMergeSimilarPolygonRanges() {
		// Every boxed Boolean option here accepts null and forwards it as given, without turning
		// it into false.
		return getInternalParams().getMergeSimilarPolygonRanges();
	}
	/**
	 * Sets the merge similar polygon ranges value.
	 * @param mergeSimilarPolygonRanges Indicates if simple polygons for a facility at the same break
	 *         interval will be combined into a single feature.
	 */
	public void setMergeSimilarPolygonRanges(Boolean mergeSimilarPolygonRanges) {
		getInternalParams().setMergeSimilarPolygonRanges(mergeSimilarPolygonRanges);
	}

	/**
	 * Gets the output {@link NAOutputPolygon} type.
	 * @return the output polygon type.
	 */
	public NAOutputPolygon getOutputPolygons() {
		// The enum value is forwarded unchanged, null included.
		return getInternalParams().getOutputPolygons();
	}
	/**
	 * Sets the output {@link NAOutputPolygon} type.
	 * @param outputPolygons The output polygon type.
	 */
	public void setOutputPolygons(NAOutputPolygon outputPolygons) {
		getInternalParams().setOutputPolygons(outputPolygons);
	}

	/**
	 * Gets the overlapLines value. 
	 * @return If the lines for each break should overlap each other.
	 */
	public Boolean getOverlapLines() {
		return getInternalParams().getOverlapLines();
	}
	/**
	 * Sets the overlapLines value.
	 * @param overlapLines the overlapLines value.
	 */
	public void setOverlapLines(Boolean overlapLines) {
		getInternalParams().setOverlapLines(overlapLines);
	}

	/**
	 * Gets the overlapPolygons value. 
	 * @return If the polygons for each break should overlap each other.
	 */
	public Boolean getOverlapPolygons() {
		return getInternalParams().getOverlapPolygons();
	}
	/**
	 * Sets the overlapPolygons value.
	 * @param overlapPolygons the overlapPolygons value.
	 */
	public void setOverlapPolygons(Boolean overlapPolygons) {
		getInternalParams().setOverlapPolygons(overlapPolygons);
	}

	/**
	 * Gets whether lines that cross break values should be split.
	 * @return Whether lines that cross break values should be split.
	 */
	public Boolean getSplitLinesAtBreaks() {
		return getInternalParams().getSplitLinesAtBreaks();
	}
	/**
	 * Sets whether lines that cross break values should be split.
	 * @param splitLinesAtBreaks Whether lines that cross break values should be split.
	 */
	public void setSplitLinesAtBreaks(Boolean splitLinesAtBreaks) {
		getInternalParams().setSplitLinesAtBreaks(splitLinesAtBreaks);
	}

	/**
	 * Gets whether polygons that cross break values should be split.
	 * @return Whether polygons that cross break values should be split.
	 */
	public Boolean getSplitPolygonsAtBreaks() {
		return getInternalParams().getSplitPolygonsAtBreaks();
	}
	/**
	 * Sets whether polygons that cross break values should be split.
	 * @param splitPolygonsAtBreaks Whether polygons that cross break values should be split.
	 */
	public void setSplitPolygonsAtBreaks(Boolean splitPolygonsAtBreaks) {
		getInternalParams().setSplitPolygonsAtBreaks(splitPolygonsAtBreaks);
	}

	/**
	 * Gets the trimOuterPolygon value. 
	 * @return the trimOuterPolygon value.
	 */
	public Boolean getTrimOuterPolygon() {
		return getInternalParams().getTrimOuterPolygon();
	}
	/**
	 * Sets the trimOuterPolygon value.
	 * @param trimOuterPolygon the trimOuterPolygon value.
	 */
	public void setTrimOuterPolygon(Boolean trimOuterPolygon) {
		getInternalParams().setTrimOuterPolygon(trimOuterPolygon);
	}

	/**
	 * Gets the trimPolygonDistance value. 
	 * @return the trimPolygonDistance value.
	 */
	public Double getTrimPolygonDistance() {
		// This distance has no unit of its own. It is read together with
		// getTrimPolygonDistanceUnits, so change the two as a pair.
		return getInternalParams().getTrimPolygonDistance();
	}
	/**
	 * Sets the trimPolygonDistance value.
	 * @param trimPolygonDistance the trimPolygonDistance value.
	 */
	public void setTrimPolygonDistance(Double trimPolygonDistance) {
		getInternalParams().setTrimPolygonDistance(trimPolygonDistance);
	}

	/**
	 * Gets the {@link Unit.EsriUnit} parameter that modifies the trimPolygonDistance value. 
	 * @return the {@link Unit.EsriUnit} parameter.
	 */
	public Unit.EsriUnit getTrimPolygonDistanceUnits() {
		return getInternalParams().getTrimPolygonDistanceUnits();
	}
	/**
	 * Sets the {@link Unit.EsriUnit} parameter that modifies the trimPolygonDistance value.
	 * @param trimPolygonDistanceUnits the {@link Unit.EsriUnit} parameter.
	 */
	public void setTrimPolygonDistanceUnits(Unit.EsriUnit trimPolygonDistanceUnits) {
		getInternalParams().setTrimPolygonDistanceUnits(trimPolygonDistanceUnits);
	}

	/**
	 * Gets the returnFacilities value. 
	 * @return true, if facilities will be returned; false, otherwise.
	 */
	public boolean isReturnFacilities() {
		// Unlike the other flags, this one is primitive, so it is always true or false and never
		// unset.
		return getInternalParams().isReturnFacilities();
	}
	/**
	 * Sets the returnFacilities value.
	 * @param returnFacilities the returnFacilities value.
	 */
	public void setReturnFacilities(boolean returnFacilities) {
		getInternalParams().setReturnFacilities(returnFacilities);
	}

	/**
	 * Gets the time of day value. 
	 * @return the time of day value.
	 */
	public Long getTimeOfDay() {
		// The Long is forwarded as given, null included. No conversion is done here.
		return getInternalParams().getTimeOfDay();
	}
	/**
	 * Sets the time of day value.
	 * @param timeOfDay the time of day value.
	 */
	public void setTimeOfDay(Long timeOfDay) {
		getInternalParams().setTimeOfDay(timeOfDay);
	}

	/**
	 * Gets the {@link NATravelDirection} value. 
	 * @return The {@link NATravelDirection} value.
	 */
	public NATravelDirection getTravelDirection() {
		// The enum value is forwarded unchanged. This class applies no default.
		return getInternalParams().getTravelDirection();
	}
	/**
	 * Sets the {@link NATravelDirection} value.
	 * @param travelDirection the {@link NATravelDirection} value.
	 */
	public void setTravelDirection(NATravelDirection travelDirection) {
		getInternalParams().setTravelDirection(travelDirection);
	}
}

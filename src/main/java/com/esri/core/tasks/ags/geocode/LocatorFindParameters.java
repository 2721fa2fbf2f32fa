package com.esri.core.tasks.ags.geocode;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.geocode.QueryParams;

import java.util.HashMap;
import java.util.List;

/**
 * The following are input and output parameters for the locator find (geocode)
 * operation. Use to find candidate addresses for the locator.
 */

public class LocatorFindParameters {
	/**
	 * Holds the parameters from the last buildParams call and is null until then. It is included
	 * in equals and hashCode, so building parameters can change how this object compares.
	 */
	protected QueryParams params;

	private String text = null;

	/**
	 * Defaults to 10. A value of 0 or less leaves maxLocations out of the request.
	 */
	private int maxLocations = 10;
	
	private String sourceCountry;

	private Envelope searchExtent;

	private SpatialReference inSR;

	private Point location;

	/**
	 * Defaults to 0. A location is sent only when the distance is positive, so at 0 the location
	 * is dropped as well.
	 */
	private double distance;

	private SpatialReference outSR;

	private List<String> outFields;

	/**
	 * Creates text based geocode/find parameters.
	 * 
	 * @param text
	 *            text to geocode
	 */
	public LocatorFindParameters(String text) {
		this.text = text;
	}

	/**
	 * ISO of the country (optional). Full names of some countries may be
	 * accepted as well.
	 * 
	 * @return the sourceCountry
	 */
	public String getSourceCountry() {
		return sourceCountry;
	}

	/**
	 * Sets the ISO of the country (optional). Full names of some countries may
	 * be accepted as well.
	 * 
	 * @param sourceCountry
	 *            the sourceCountry to set
	 */
	public void setSourceCountry(String sourceCountry) {
		this.sourceCountry = sourceCountry;
	}

	/**
	 * Spatial reference for the x- and y-coordinates contained in the
	 * bounding box or the location.
	 * 
	 * @return the inSR
	 */
	public SpatialReference getInSR() {
		return inSR;
	}

	/**
	 * Gets the search extent, an envelope that is used to search for results
	 * (optional). It is only used when inSR is also specified.
	 * 
	 * @return the searchExtent
	 */
	public Envelope getSearchExtent() {
		return searchExtent;
	}

	/**
	 * Sets the search extent, an envelope that is used to search for results
	 * (optional). It is only used when inSR is also specified.
	 * 
	 * @param searchExtent
	 *            the searchExtent to set
	 * @param inSR
	 *            Spatial reference for the x- and y-coordinates contained in
	 *            the bounding box.
	 */
	public void setSearchExtent(Envelope searchExtent, SpatialReference inSR) {
		// This inSR is shared with setLocation. Whichever setter runs last decides the spatial
		// reference for both the extent and the location.
		this.searchExtent = searchExtent;
		this.inSR = inSR;
	}

	/**
	 * The spatial reference of the x,y coordinates returned by a geocode
	 * service.
	 * 
	 * @return the outSR
	 */
	public SpatialReference getOutSR() {
		return outSR;
	}

	/**
	 * The spatial reference of the x,y coordinates returned by a geocode
	 * service.
	 * 
	 * @param outSR
	 *            the outSR to set
	 */
	public void setOutSR(SpatialReference outSR) {
		this.outSR = outSR;
	}

	/**
	 * The fields to be output to the geocode results.
	 * 
	 * @return the outFields
	 */
	public List<String> getOutFields() {
		return outFields;
	}

	/**
	 * The fields to be output to the geocode results.
	 * 
	 * @param outFields
	 *            the outFields to set
	 */
	public void setOutFields(List<String> outFields) {
		this.outFields = outFields;
	}

	/**
	 * Gets the text to geocode.
	 * 
	 * @return the text to geocode.
	 */
	public String getText() {
		return text;
	}

	/**
	 * Sets the text to geocode.
	 * 
	 * @param text
	 *            the text to geocode.
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Gets the maximum number of best candidates to be returned.
	 * 
	 * @return the maximum number of best candidates.
	 */
	public int getMaxLocations() {
		return maxLocations;
	}

	/**
	 * Sets the maximum number of best candidates to be returned. The default is
	 * 10.
	 * 
	 * @param maxLocations
	 *            the maximum number of returned candidates.
	 */
	public void setMaxLocations(int maxLocations) {
		this.maxLocations = maxLocations;
	}

	public Point getLocation() {
		return location;
	}

	/**
	 * Overwrites the same inSR that setSearchExtent sets.
	 */
	public void setLocation(Point location, SpatialReference sr) {
		this.location = location;
		this.inSR = sr;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	/**
	 * Creates a new QueryParams on every call and keeps it in params. The text entry is always
	 * put, even when it is null.
	 */
	QueryParams buildParams() {
		this.params = new QueryParams();
		this.params.extraParams = new HashMap<String, String>();
		this.params.extraParams.put("text", getText());
		Envelope e = getSearchExtent();
		// The bbox is sent only when the extent is non-null, non-empty and inSR is set. Otherwise
		// the extent is left out of the request without any error.
		if ((e != null) && !e.isEmpty() && (getInSR() != null)) {
			String bbox = GeometryEngine.geometryToJson(getInSR(), e);
			this.params.extraParams.put("bbox", bbox);
		}
		if (maxLocations > 0)
			this.params.extraParams.put("maxLocations", String.valueOf(maxLocations));
		
		// A null or empty country is not sent.
		if (sourceCountry != null && sourceCountry.length() > 0)
			this.params.extraParams.put("sourceCountry", getSourceCountry());
		
		// The location and distance are sent together, and only when a location is set and the
		// distance is above 0.
		if (location != null && distance > 0)
		{
			if (inSR != null) {
				String location_ = GeometryEngine.geometryToJson(getInSR(),  location);
				this.params.extraParams.put("location", location_);
			}
			else {
				// Without inSR the point is sent as "x,y". For example, x=-117.19 and y=34.05 give
				// "-117.19,34.05".
				String location_ = location.getX() + "," + location.getY();
				this.params.extraParams.put("location", location_);
			}
			
			// String.valueOf on a double always adds a decimal part, so 500 is sent as "500.0".
			this.params.extraParams.put("distance", String.valueOf(distance));
		}
			
		this.params.outFields = getOutFields();
		this.params.outSpatialReference = getOutSR();

		return params;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("LocatorFindParameters [params=");
		b.append(params);
		b.append(", text=");
		b.append(text);
		b.append(", maxLocations=");
		b.append(maxLocations);
		b.append(", sourceCountry=");
		b.append(sourceCountry);
		b.append(", searchExtent=");
		b.append(searchExtent);
		b.append(", inSR=");
		b.append(inSR);
		b.append(", location=");
		b.append(location);
		b.append(", distance=");
		b.append(distance);
		b.append(", outSR=");
		b.append(outSR);
		b.append(", outFields=");
		b.append(outFields);		
		b.append("]");
		return b.toString();
	}

	/**
	 * The distance is compared in equals but is not hashed. Objects that are equal still share a
	 * hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((inSR == null) ? 0 : inSR.hashCode());
		result = prime * result + maxLocations;
		result = prime * result
				+ ((outFields == null) ? 0 : outFields.hashCode());
		result = prime * result + ((outSR == null) ? 0 : outSR.hashCode());
		result = prime * result + ((params == null) ? 0 : params.hashCode());
		result = prime * result
				+ ((searchExtent == null) ? 0 : searchExtent.hashCode());
		result = prime * result
				+ ((sourceCountry == null) ? 0 : sourceCountry.hashCode());
		result = prime * result + ((text == null) ? 0 : text.hashCode());
		result = prime * result
				+ ((location == null) ? 0 : location.hashCode());

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LocatorFindParameters other = (LocatorFindParameters) obj;
		if (inSR == null) {
			if (other.inSR != null)
				return false;
		} else if (!inSR.equals(other.inSR))
			return false;

		if (maxLocations != other.maxLocations)
			return false;

		if (outFields == null) {
			if (other.outFields != null)
				return false;
		} else if (!outFields.equals(other.outFields))
			return false;
		if (outSR == null) {
			if (other.outSR != null)
				return false;
		} else if (!outSR.equals(other.outSR))
			return false;

		if (params == null) {
			if (other.params != null)
				return false;
		} else if (!params.equals(other.params))
			return false;

		if (searchExtent == null) {
			if (other.searchExtent != null)
				return false;
		} else if (!searchExtent.equals(other.searchExtent))
			return false;

		if (sourceCountry == null) {
			if (other.sourceCountry != null)
				return false;
		} else if (!sourceCountry.equals(other.sourceCountry))
			return false;
		if (text == null) {
			if (other.text != null)
				return false;
		} else if (!text.equals(other.text))
			return false;
		if (location == null) {
			if (other.location != null)
				return false;
		} else if (!location.equals(other.location))
			return false;
		if (distance != other.distance) {
			return false;
		}

		return true;
	}

}

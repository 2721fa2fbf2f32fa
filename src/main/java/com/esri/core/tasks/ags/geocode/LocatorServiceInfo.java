package com.esri.core.tasks.ags.geocode;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.EsriServiceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Represents information for a locator service. This includes a list of input
 * address fields, a list of output address fields, and other properties such as
 * the service description.
 */
public class LocatorServiceInfo {
	private String serviceDescription;

	private SpatialReference spatialReference;

	private List<LocatorFieldInfo> addressFields = new ArrayList<LocatorFieldInfo>();

	private List<LocatorFieldInfo> candidateFields = new ArrayList<LocatorFieldInfo>();
	
	private List<LocatorFieldInfo> intersectionCandidateFields = new ArrayList<LocatorFieldInfo>();
	
	private LocatorFieldInfo singleLineAddressField = null;

	private Map<String, String> locatorProperties = new HashMap<String, String>();

	public LocatorServiceInfo() {
	}

	/**
	 * Input address fields including the name, alias, type, and an indicator to
	 * specify whether the field is required
	 * 
	 * @return the addressFields
	 */
	public List<LocatorFieldInfo> getAddressFields() {
		return addressFields;
	}
	
	/**
	 * Returns the single line address field including the name, alias, type, and an indicator to
	 * specify whether the field is required.
	 * 
	 * @return the singleLineAddressField
	 */
	public LocatorFieldInfo getSingleLineAddressField() {
		return singleLineAddressField;
	}

	/**
	 * Output address fields used to display the results from a forward geocode.
	 * 
	 * @return the candidateFields
	 */
	public List<LocatorFieldInfo> getCandidateFields() {
		return candidateFields;
	}
	
	/**
	 * Returns the intersectionCandidateFields of the locator.
	 * 
	 * @return the intersectionCandidateFields
	 */
	public List<LocatorFieldInfo> getIntersectionCandidateFields() {
		return intersectionCandidateFields;
	}

	/**
	 * Gets a description of the geocode service.
	 * 
	 * @return the serviceDescription
	 */
	public String getServiceDescription() {
		return serviceDescription;
	}

	/**
	 * Spatial reference of the locator service.
	 * 
	 * @return the spatialReference
	 */
	public SpatialReference getSpatialReference() {
		return spatialReference;
	}

	/**
	 * Locator properties.
	 * 
	 * @return the locatorProperties
	 */
	public Map<String, String> getLocatorProperties() {
		return locatorProperties;
	}

	/**
	 * The lists start empty and are only appended to. A key repeated in the response adds its
	 * entries twice.
	 */
	public static LocatorServiceInfo fromJson(JsonParser jp) throws Exception {
		if (!JsonUtils.atObjectStart(jp))
			throw new EsriServiceException("This response cannot be parsed.");

		LocatorServiceInfo result = new LocatorServiceInfo();
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String key = jp.getCurrentName();
			jp.nextToken();
			if ("addressFields".equals(key)) {
				// The value must be an array. LocatorFieldInfo.fromJson throws if an element is
				// not an object.
				while (jp.nextToken() != JsonToken.END_ARRAY) {
					LocatorFieldInfo f = LocatorFieldInfo.fromJson(jp);
					result.addressFields.add(f);
				}
			} else if ("singleLineAddressField".equals(key)) {
				// Stays null when the response has no such key.
				LocatorFieldInfo f = LocatorFieldInfo.fromJson(jp);
				result.singleLineAddressField = f;
			} else if ("candidateFields".equals(key)) {
				while (jp.nextToken() != JsonToken.END_ARRAY) {
					LocatorFieldInfo f = LocatorFieldInfo.fromJson(jp);
					result.candidateFields.add(f);
				}
			} else if ("intersectionCandidateFields".equals(key)) {
				while (jp.nextToken() != JsonToken.END_ARRAY) {
					LocatorFieldInfo f = LocatorFieldInfo.fromJson(jp);
					result.intersectionCandidateFields.add(f);
				}
			} else if ("serviceDescription".equals(key)) {
				result.serviceDescription = jp.getText();
			} else if ("spatialReference".equals(key)) {
				// Whatever SpatialReference.fromJson returns is stored as is, including null.
				SpatialReference sr = SpatialReference.fromJson(com.esri.core.internal.util.JsonUtils.readTree(jp).toString());
				result.spatialReference = sr;
			} else if ("locatorProperties".equals(key)) {
				// Every property value is stored as text.
				while (jp.nextToken() != JsonToken.END_OBJECT) {
					key = jp.getCurrentName();
					jp.nextToken();
					result.locatorProperties.put(key, jp.getText());
				}
			} else {
				jp.skipChildren();
			}
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		// The printed label is GeocodeServiceInfo. singleLineAddressField is not included in the
		// output.
		b.append("GeocodeServiceInfo [addressFields=");
		b.append(addressFields);
		b.append(", candidateFields=");
		b.append(candidateFields);
		b.append(", intersectionCandidateFields=");
		b.append(intersectionCandidateFields);
		b.append(", locatorProperties=");
		b.append(locatorProperties);
		b.append(", serviceDescription=");
		b.append(serviceDescription);
		b.append(", spatialReference=");
		b.append(spatialReference);
		b.append("]");
		return b.toString();
	}
}

package com.esri.core.tasks.ags.geocode;

import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.io.handler.ServiceEndpoint;
import com.esri.core.internal.tasks.geocode.FindAddressCandidatesTask;
import com.esri.core.internal.tasks.geocode.FindGeocodeTask;
import com.esri.core.internal.tasks.geocode.QueryParams;
import com.esri.core.internal.tasks.geocode.ReverseGeocodeParams;
import com.esri.core.internal.tasks.geocode.ReverseGeocodeTask;
import com.esri.core.io.UserCredentials;

import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParser;

/**
 * This class provides access to Locator Services.
 */
public class Locator {
	/**
	 * Used by the no-argument constructor. It is a plain http URL.
	 */
	private static final String DEFAULT_URL = "http://geocode.arcgis.com/arcgis/rest/services/World/GeocodeServer";
	/**
	 * Stays null unless the two-argument constructor supplies credentials. It is handed to every
	 * endpoint and task built here.
	 */
	private UserCredentials credentials = null;
	private String url = DEFAULT_URL;

	public Locator() {
	}
	

	/**
	 * Creates a new instance of {@link Locator} class using the specified
	 * service url.
	 * 
	 * @param url
	 *            the URL of the geocode service
	 */
	public Locator(String url) {
		// The URL is not checked. Passing null replaces the default URL with null.
		this.url = url;
	}

	/**
	 * Creates a new instance of {@link Locator} class using the specified
	 * service url and credentials.
	 * 
	 * @param url
	 *            the URL of the geocode service
	 * @param credentials
	 *            User credentials. The credentials are copied internally.
	 */
	public Locator(String url, UserCredentials credentials) {
		this.url = url;
		// Stores the result of getCopy() rather than the caller's instance, as the constructor's
		// contract states. A null argument stays null.
		this.credentials = credentials == null ? null : credentials.getCopy();
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Returns locator service metadata info. See
	 * {@link LocatorServiceInfo}.
	 * 
	 * @return Locator service info.
	 * @throws Exception
	 *             if a request, authentication, or service error is encountered.
	 */
	public LocatorServiceInfo getInfo() throws Exception {
		// Requests the service root metadata, passing null for the parameter argument. Credentials
		// travel only through the ServiceEndpoint.
		JsonParser jsonParser = JsonRequests.getJsonSecure(this.url, null,
				ServiceEndpoint.create(this.url, credentials));
		LocatorServiceInfo locator = LocatorServiceInfo
				.fromJson(jsonParser);
		return locator;
	}

	
	
	/**
	 * Geocodes an array of <code>addressFields</code>.
	 * 
	 * @param addressFields
	 *            a Map <code>String</code>-to-<code>String</code> of address
	 *            values.
	 * @param outFields
	 *            a <code>List</code> of the fields to be output to the results.
	 * @return a <code>List</code> of {@link LocatorGeocodeResult} objects.
	 * @throws Exception
	 *             if a request, authentication, or service error is encountered.
	 */
	public List<LocatorGeocodeResult> geocode(Map<String, String> addressFields,
			List<String> outFields) throws Exception {
		// Delegates with outSR null, so the parameters carry no output spatial reference.
		return geocode(addressFields, outFields, null);
	}

	/**
	 * Geocodes an array of <code>addressFields</code>, use this overload to
	 * specify the spatial reference for the geocoded result.
	 * 
	 * @param addressFields
	 *            a Map <code>String</code>-to-<code>String</code> of address
	 *            values.
	 * @param outFields
	 *            a <code>List</code> of the fields to be output to the results.
	 * @param outSR
	 *            Spatial reference for the x,y coordinates returned by a
	 *            geocode service.
	 * @return a <code>List</code> of {@link LocatorGeocodeResult} objects.
	 * @throws Exception
	 *             if a request, authentication, or service error is encountered.
	 */
	public List<LocatorGeocodeResult> geocode(Map<String, String> addressFields,
			List<String> outFields, SpatialReference outSR)
			throws Exception {
		// The address map and field list go into the parameters by reference, not as copies.
		QueryParams params = buildGeocodeParams(addressFields, outFields, outSR);
		FindAddressCandidatesTask task = new FindAddressCandidatesTask(params,
				url, credentials);
		return task.findAddressCandidates();
	}

	/**
	 * Locates candidate addresses using the given find parameters.
	 * 
	 * @param request
	 *            locator find parameters
	 * @return a <code>List</code> of {@link LocatorGeocodeResult} objects.
	 * @throws Exception
	 *             if a request, authentication, or service error is encountered.
	 */
	public List<LocatorGeocodeResult> find(LocatorFindParameters request)
			throws Exception {
		// buildParams also stores the new parameters on the request object. That field takes part
		// in the request's equals and hashCode, so calling find can change how the request
		// compares.
		QueryParams params = request.buildParams();
		FindGeocodeTask task = new FindGeocodeTask(params, this.getUrl(),
				credentials);
		return task.findLocations();
	}

	/**
	 * Finds a street address for a given location using the default service
	 * setting.
	 * 
	 * @param location
	 *            location to find the address for (required)
	 * @param distance
	 *            search distance around the location (required)
	 * @return location where address corresponds to. See
	 *         {@link LocatorReverseGeocodeResult}.
	 * @throws Exception
	 *             if a request, authentication, or service error is encountered.
	 */
	public LocatorReverseGeocodeResult reverseGeocode(Point location,
			double distance) throws Exception {
		// Delegates with both spatial references null.
		return reverseGeocode(location, distance, null, null);
	}

	/**
	 * Finds a street address for a given location and specifies the input and
	 * output spatial reference.
	 * 
	 * @param location
	 *            location to find the address for (required)
	 * @param distance
	 *            search distance around the location (required)
	 * @param inSR
	 *            spatial reference of the input location.
	 * @param outSR
	 *            spatial reference of the output location.
	 * @return location where address corresponds to. See
	 *         {@link LocatorReverseGeocodeResult}.
	 * @throws Exception
	 *             if a request, authentication, or service error is encountered.
	 */
	public LocatorReverseGeocodeResult reverseGeocode(Point location,
			double distance, SpatialReference inSR, SpatialReference outSR)
			throws Exception {
		ReverseGeocodeParams params = buildReverseParams(location, distance,
				inSR, outSR);
		ReverseGeocodeTask task = new ReverseGeocodeTask(params, url,
				credentials);
		return task.reverseGeocode();
	}

	/**
	 * Copies the arguments as given. Neither the location nor the distance is validated here.
	 */
	private ReverseGeocodeParams buildReverseParams(Point location,
			double distance, SpatialReference inSR, SpatialReference outSR) {
		ReverseGeocodeParams params = new ReverseGeocodeParams();
		params.location = location;
		params.distance = distance;
		params.inSpatialReference = inSR;
		params.outSpatialReference = outSR;
		return params;
	}
	

	
	
	/**
	 * Copies the arguments as given, with no validation or copying of the map or list.
	 */
	private QueryParams buildGeocodeParams(
			Map<String, String> addressFields, List<String> outFields,
			SpatialReference outSR) {
		QueryParams params = new QueryParams();
		params.extraParams = addressFields;
		params.outFields = outFields;
		params.outSpatialReference = outSR;
		return params;
	}
}

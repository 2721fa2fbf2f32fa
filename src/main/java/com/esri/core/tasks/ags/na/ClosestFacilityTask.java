package com.esri.core.tasks.ags.na;

import com.esri.core.io.UserCredentials;

/**
 * This task determines the closest facilities to an incident and returns
 * the routes and, if requested, directions to and from those.
 */
public class ClosestFacilityTask {

	String url;
	UserCredentials credentials;

	
	/**
	 * The constructor.
	 * 
	 * @param url
	 *            of the ArcGIS Server Closest Facility service
	 */
	public ClosestFacilityTask(String url) {
		this.url = url;
	}

	/**
	 * The constructor.
	 * 
	 * @param url
	 *            of the ArcGIS Server Closest Facility service
	 * @param credentials
	 *            the credentials; a copy is kept
	 */
	public ClosestFacilityTask(String url, UserCredentials credentials) {
		this.url = url;
		// getCopy gives this task its own credentials object. A null argument stays null.
		this.credentials = credentials == null ? null : credentials.getCopy();		
	}

	/**
	 * This method fetches the default parameters from the server.
	 * 
	 * @return
	 * 		The default ClosestFacilityParameters.
	 * @throws Exception
	 */
	public ClosestFacilityParameters getDefaultParameters() throws Exception {
		// Defaults are fetched using the url and the credentials. No parameters are passed.
		com.esri.core.internal.tasks.routing.ClosestFacilityTask _ins =
				new com.esri.core.internal.tasks.routing.ClosestFacilityTask(null, url, credentials);

		ClosestFacilityParameters _params = new ClosestFacilityParameters();
		// Replaces the internal parameters created by the ClosestFacilityParameters constructor
		// with the fetched ones.
		_params._params = _ins.fetchDefaultParameters();

		return _params;
	}
	
	/**
	 * Executes the Closest Facility Task.
	 * 
	 * @param params
	 *            the closest facility solution parameters
	 * @return
	 * 		The ClosestFacilityResult of the solve.
	 * @throws Exception
	 */
	public ClosestFacilityResult solve(ClosestFacilityParameters params) throws Exception {
		// A new internal task is built on each solve, using the internal object behind params.
		com.esri.core.internal.tasks.routing.ClosestFacilityParameters _ip = params.getParams();
		com.esri.core.internal.tasks.routing.ClosestFacilityTask _ins =
				new com.esri.core.internal.tasks.routing.ClosestFacilityTask(_ip, url, credentials);

		return _ins.solve();
	}
}

package com.esri.core.tasks.ags.identify;

import com.esri.core.io.UserCredentials;

/**
 * Performs Identify operations using IdentifyParameters. See
 * {@linkplain IdentifyParameters} to see more options details.
 * 
 */
public class IdentifyTask {
	private String url;
	private UserCredentials credentials;

	/**
	 * Create an IdentifyTask for the given input service.
	 * 
	 * @param url
	 *            - URL to a map service.
	 */
	public IdentifyTask(String url) {
		// With no credentials, requests go out without user credentials.
		this.url = url;
		this.credentials = null;
	}

	/**
	 * Create an IdentifyTask for the given input service.
	 * 
	 * @param url
	 *            - URL to a map service.
	 * @param usercredentials
	 *            - username/password for secured services.
	 */
	public IdentifyTask(String url, UserCredentials usercredentials) {
		this.url = url;
		// Stores the result of getCopy rather than the caller's instance; null stays null.
		this.credentials = ((usercredentials == null) ? null : (usercredentials.getCopy()));
	}

	/**
	 * Run identify.
	 */
	public IdentifyResult[] execute(IdentifyParameters input) throws Exception {
		// A null input throws NullPointerException here. Incomplete parameters make the
		// IdentifyRequest constructor throw EsriServiceException.
		IdentifyParamsHolder pinput = input.getParams();
		// Each call builds a fresh request from the current parameter values.
		IdentifyRequest req = new IdentifyRequest(pinput, url, credentials);
		return req.execute();
	}
}

package com.esri.core.tasks.ags.na;

import com.esri.core.internal.tasks.requests.routing.ServiceAreaRequest;
import com.esri.core.internal.tasks.requests.routing.ServiceAreaRequestParameters;
import com.esri.core.io.UserCredentials;

/**
 * Displays areas that can be reached from the facility within given breaks.
 */
public class ServiceAreaTask {

	String url;
	UserCredentials credentials;
	/**
	 * Service Area constructor.
	 * @param url The task url.
	 */
	public ServiceAreaTask(String url){
		this.url = url;
	}

	/**
	 * Service Area constructor.
	 * @param url The task url.
	 * @param cred The user credentials.
	 */
	public ServiceAreaTask(String url, UserCredentials cred){
		this.url = url;
		// Keeps what getCopy returns, not the caller's object. A null cred leaves the task without
		// credentials.
		this.credentials = cred == null ? null : cred.getCopy();
	}

	/**
	 * Gets the default parameters for a service area task request.
	 * @return default parameters.
	 * @throws Exception
	 */
	public ServiceAreaParameters getDefaultParameters()throws Exception{
		// A null parameter object is passed because this request only fetches the service
		// defaults, which replace the new wrapper's _params.
		ServiceAreaRequest task = new ServiceAreaRequest(null, url, credentials);
		ServiceAreaParameters parameters = new ServiceAreaParameters();
		parameters._params =  task.fetchDefaultParameters();
		return parameters;
	}
	/**
	 * Solves a request for the given task.
	 * @param parameters The task parameters.
	 * @return The service area task result.
	 * @throws Exception
	 */
	public ServiceAreaResult solve(ServiceAreaParameters parameters)throws Exception{
		// A null parameters argument throws a NullPointerException here. A new request is built on
		// each call from the current parameter values.
		ServiceAreaRequestParameters params = parameters.getInternalParams();
		ServiceAreaRequest task = new ServiceAreaRequest(params, url, credentials);
		return task.solve();
	}
}

package com.esri.core.tasks.ags.na;

import com.esri.core.internal.tasks.routing.RouteParameters;
import com.esri.core.internal.tasks.routing.RouteTask;
import com.esri.core.io.UserCredentials;

/**
 * The Routing Task is used to solve vehicle routing problems. 
 */
public class RoutingTask {

	String url;
	UserCredentials credentials;

	/**
	 * Routing constructor.
	 * @param url URL of the service.
	 */
	public RoutingTask(String url){
		this.url = url;
	}

	/**
	 * Routing constructor.
	 * @param url URL of the service.
	 * @param cred The user credentials.
	 */
	public RoutingTask(String url, UserCredentials cred){
		this.url = url;
		// Keeps what getCopy returns rather than the caller's object. A null cred leaves the task
		// without credentials.
		this.credentials = cred == null ? null : cred.getCopy();
	}

	/**
	 * Gets the default routing request parameters by fetching them from the server.
	 * @return The routing request parameters
	 * @throws Exception
	 */
	public RoutingParameters getDefaultParameters()throws Exception{
		// A null parameter object is passed because this request only fetches the service
		// defaults. They become the new wrapper's _params.
		RouteTask task = new RouteTask(null, url, credentials);
		RoutingParameters parameters = new RoutingParameters();
		parameters._params =  task.fetchDefaultParameters();
		return parameters;
	}
	/**
	 * Solves the request parameters request.
	 * @param parameters The request parameters.
	 * @return The request result
	 * @throws Exception
	 */
	public RoutingResult solve(RoutingParameters parameters)throws Exception{
		// A null parameters argument throws a NullPointerException here. The request reads the
		// parameters at call time, so later changes affect only later solves.
		RouteParameters params = parameters.getInternalParams();
		RouteTask task = new RouteTask(params, url, credentials);
		return task.solve();
	}
}

/*
 * Solves a route against the service URL held by CallableTask. compute delegates to solve, which
 * posts request.getParams() to url + "/solve" and parses the reply with RoutingResult.fromJson.
 * fetchDefaultParameters requests the service itself with f=json and builds RouteParameters from
 * the description.
 */
package com.esri.core.internal.tasks.routing;

import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.ags.na.RoutingResult;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParser;

/***
 * Handles tasks for a Route.
 */
public class RouteTask extends CallableTask
{
	private static final long serialVersionUID = 1L;

	@Override
	public Object compute() throws Exception
	{
		return solve();
	}

	public RouteTask(
			RouteParameters params, String url, UserCredentials userCredentials)
	{
		super(params, url, userCredentials);
	}

	public RouteTask(
			RouteParameters params, String url, UserCredentials userCredentials, TaskListener<RoutingResult> listener)
	{
		super(params, url, userCredentials, listener);
	}

	public RouteParameters fetchDefaultParameters() throws Exception
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("f", "json");
		JsonParser jp = null;
		try
		{
			// The "f" entry asks the service to answer in JSON, which RouteParameters.fromJson
			// needs.
			jp = JsonRequests.getJsonSecure(url, map, getRequestHandler());
			return RouteParameters.fromJson(jp);
		} finally
		{
			// jp is null only when the request itself threw; otherwise the parser is closed even
			// if parsing fails.
			if (jp != null)
				jp.close();
		}
	}

	public RoutingResult solve() throws Exception
	{
		JsonParser jp = null;
		try
		{
			jp = JsonRequests.requestJsonOrPost(url + "/solve",
					request.getParams(), getRequestHandler(), true);
			return RoutingResult.fromJson(jp);
		} finally
		{
			if (jp != null)
				jp.close();
		}
	}

}

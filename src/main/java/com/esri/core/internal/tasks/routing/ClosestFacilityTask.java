package com.esri.core.internal.tasks.routing;

import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.ags.na.ClosestFacilityResult;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParser;

/***
 * Handles tasks for a closest facility analysis
 */
public class ClosestFacilityTask extends CallableTask
{

	private static final long serialVersionUID = 1L;

	@Override
	public Object compute() throws Exception
	{
		// Running this as a CallableTask performs the solve request, so the computed value is
		// always a ClosestFacilityResult.
		return solve();
	}

	/***
	 * Constructor, creates a ClosestFacility task
	 * 
	 * @param params
	 *            - The parameters
	 * @param url
	 *            - The service URL
	 * @param userCredentials
	 *            - The user credentials
	 */
	public ClosestFacilityTask(
			ClosestFacilityParameters params, String url, UserCredentials userCredentials)
	{
		super(params, url, userCredentials);
	}

	public ClosestFacilityTask(
			ClosestFacilityParameters params, String url, UserCredentials userCredentials,
			TaskListener<ClosestFacilityResult> listener)
	{
		super(params, url, userCredentials, listener);
	}

	/***
	 * Retrieve the default parameters for the task.
	 * 
	 * @return Default parameters
	 * @throws Exception
	 *             An exceptionn
	 */
	public ClosestFacilityParameters fetchDefaultParameters() throws Exception
	{
		Map<String, String> map = new HashMap<String, String>();
		// Asks the service for its JSON description; fromJson reads the default parameters from
		// it.
		map.put("f", "json");
		JsonParser jp = null;
		try
		{
			jp = JsonRequests.getJsonSecure(url, map, getRequestHandler());
			return ClosestFacilityParameters.fromJson(jp);
		} finally
		{
			// Closing in finally releases the response stream even when parsing throws.
			if (jp != null)
				jp.close();
		}
	}

	/***
	 * Solve the task.
	 * 
	 * @return Results of the task
	 * @throws Exception
	 *             An exceptionn
	 */
	public ClosestFacilityResult solve() throws Exception
	{
		JsonParser jp = null;
		try
		{
			// The operation path is appended directly, so url must not end in a slash.
			jp = JsonRequests.requestJsonOrPost(url + "/solveClosestFacility",
					request.getParams(), getRequestHandler(), true);
			return ClosestFacilityResult.fromJson(jp);
		} finally
		{
			if (jp != null)
				jp.close();
		}
	}
}

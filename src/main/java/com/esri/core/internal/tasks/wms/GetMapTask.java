package com.esri.core.internal.tasks.wms;

import com.esri.core.internal.io.handler.HttpRequestHelper;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;

import java.util.HashMap;
import java.util.Map;

/** 
 * Task that performs a GetMap request of a WMS. 
 */
public class GetMapTask  extends CallableTask<byte[]> {
	private static final long serialVersionUID = 1L;
	private String baseUrl = null;
	private Map<String, String> parameters = null;
	
	
	@Override
	public byte[] compute() throws Exception {
		return getMapImage();
	}

	/**
	 * Constructor
	 * 
	 * @param request 
	 * 				GetMapRequest - request parameters
	 * @param url
	 * 				String - the url to WMS service
	 * @param userCredentials
	 *            UserCredentials - the credentials for authenticating at the WMS service
	 * @param callback
	 *            TaskListener<byte[]> - listener for the returned image bytes
	 */
	public GetMapTask(GetMapRequest request, String url, UserCredentials userCredentials, TaskListener<byte[]> callback)
	{
		super(request, url, userCredentials, callback);
		// Rejects a missing request or one whose isPost is false.
		if (request == null) {
			throw new EsriServiceException(
					"The WMS get map task requires input parameters");		
		}else if(!request.isPost()) {
			throw new EsriServiceException(
					"At least one parameter is missing or incorrect. The parameter might be version number, layer names, spatial reference, bounds, width or height. ");
		}
	}

	/**
	 * Constructor
	 * 
	 * @param request 
	 * 				GetMapRequest - request parameters
	 * @param url
	 * 				String - the url to WMS service	
	 * @param userCredentials
	 *            UserCredentials - the credentials for authenticating at the WMS service
	 */
	public GetMapTask(GetMapRequest request, String url, UserCredentials userCredentials) {
		// Only this constructor splits query parameters off the URL; a task built with a callback
		// sends serviceUrl whole.
		this(request, url, userCredentials, null);
		
		// if the URL already contains query parameters, split them off.
		if(url.contains("?")) {
			String[] urlParts = url.split("\\?");
			baseUrl = urlParts[0];
			
			// if there are already parameters on URL
			if(urlParts.length == 2) {
				String[] params = urlParts[1].split("&"); 
				parameters = new HashMap<String, String>();
				for(int i = 0; i< params.length; i++) {
					String[] paramSplit = params[i].split("=", 2);
					// Limit 2 keeps any "=" inside a value, e.g. "q=a=b" maps q to "a=b".
					parameters.put(paramSplit[0], paramSplit.length > 1 ? paramSplit[1] : "");
				}
				
			}
		}
	}
	
	/**
	 * Performs a GetMap request
	 * 
	 * @return byte[]
	 * @throws Exception
	 */
	public byte[] getMapImage() throws Exception {
		Map<String, String> params = request.getParams();
		if(parameters != null) {
			// URL parameters are applied last, so on an exact key match they replace the request's
			// values.
			params.putAll(parameters);
		}
		
	    return HttpRequestHelper.execute(baseUrl == null ? url : baseUrl, params, getRequestHandler());
	}
}

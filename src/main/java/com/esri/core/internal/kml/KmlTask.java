/*
 * Runs one KML conversion request. The constructor rejects parameters without a KML URL, and
 * compute, through fetchResult, sends the parameters to the service endpoint and parses the JSON
 * reply into a KmlResult, passing parsed items to the listener along the way.
 */
package com.esri.core.internal.kml;

import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.io.EsriServiceException;
import com.esri.core.map.CallbackListener;

import org.codehaus.jackson.JsonParser;

public class KmlTask extends CallableTask
{
    private static final long serialVersionUID = 1L;
    /**
     * Not final, so a new value applies to tasks constructed afterwards.
     */
    static String kmlServiceUrl = "http://utility.arcgis.com/sharing/kml";
    
	private CallbackListener<Object>listener2;
	
	@Override
	public Object compute() throws Exception
	{
		return fetchResult();
	}

	public KmlTask(KmlTaskParams params, CallbackListener<Object> siListener)
			throws Exception {
		super(params, kmlServiceUrl, null);
		listener2 = siListener;
		if (!params.isPost())
			throw new EsriServiceException("KML file's URL is missing");
	}

	public KmlResult fetchResult() throws Exception
	{
		JsonParser parser = JsonRequests.requestJson(url, request.getParams(),
				null);
		try {
			return KmlResult.parse(parser, listener2);
		} finally {
			// Runs even when parsing throws, so the response stream is released in both cases.
			if (!parser.isClosed())
				parser.close();
		}
	}

}

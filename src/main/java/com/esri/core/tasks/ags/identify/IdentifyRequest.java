/*
 * Runs one identify call. The constructor checks the parameters through isPost, and execute sends
 * them to the service's identify endpoint and reads the JSON reply into IdentifyResult objects.
 */
package com.esri.core.tasks.ags.identify;

import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;

import java.util.ArrayList;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

class IdentifyRequest extends CallableTask<IdentifyResult[]> {
    private static final long serialVersionUID = 1L;

	public IdentifyRequest(IdentifyParamsHolder params, String url, UserCredentials credentials) {
		this(params, url, credentials, null);
	}

    /**
     * super receives params before the null check because Java requires the super call first; a
     * null or incomplete params object fails here, before any request is sent.
     */
    public IdentifyRequest(IdentifyParamsHolder params, String url, UserCredentials credentials, TaskListener<IdentifyResult[]> callback) {
		super(params, url, credentials, callback);
		if (params == null) {
			throw new EsriServiceException("The identify task requires input parameters");
		}
		// validates the parameters, throws if they are incomplete
		params.isPost();
		setRequest(params);
	}

    @Override
    public IdentifyResult[] compute() throws Exception {
    	return execute();
    }
    
	public IdentifyResult[] execute() throws Exception {
		ArrayList<IdentifyResult> identifyResults = new ArrayList<IdentifyResult>();

		JsonParser jsonParser = JsonRequests.getJsonSecure(url + "/identify", request.getParams(),getRequestHandler());
		try {

		if (!JsonUtils.atObjectStart(jsonParser))
			throw new EsriServiceException("Unable to parse the Identify result Response.");

		// Walks the top-level object field by field and reads only results. Each of its elements
		// is parsed by IdentifyResult.parse, starting at the element's opening brace, and every
		// other field's value is skipped. A reply without results yields an empty array.
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String name = jsonParser.getCurrentName();
			jsonParser.nextToken();
			if ("results".equals(name)) {
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					identifyResults.add(new IdentifyResult().parse(jsonParser));
				}
			} else {
				jsonParser.skipChildren();
			}
		}

		} finally {
			jsonParser.close();
		}

		return identifyResults.toArray(new IdentifyResult[identifyResults.size()]);
	}
	
}

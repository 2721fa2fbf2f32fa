/*
 * Loads a service or layer description from its URL, parses it into a LayerInfo, and labels the
 * result with that same URL. Two constructors pass a null request and one passes LayerParams. In
 * every case the fetch itself is sent with null parameters.
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;
import com.esri.core.internal.value.LayerInfo;

import org.codehaus.jackson.JsonParser;

public class ServiceInfoTask extends CallableTask {

	private static final long serialVersionUID = 1L;

	@Override
	public Object compute() throws Exception {
		return fetchServiceInfo();
	}

	public ServiceInfoTask(String url, UserCredentials credentials,
			final TaskListener<LayerInfo> listener) {
		super(null, url, credentials, listener);
	}

	public ServiceInfoTask(String url, UserCredentials credentials) {
		super(null, url, credentials);
	}

	public ServiceInfoTask(LayerParams inParams, String url,
			UserCredentials credentials) {
		super(inParams, url, credentials);
	}

	/**
	 * The label is set to the request URL, so the returned info shows where it was loaded from.
	 * The parsing itself is left to LayerInfo.parse.
	 */
	public LayerInfo fetchServiceInfo() throws Exception {

		JsonParser jsonInfoParser = JsonRequests.getJsonSecure(this.url,
				null, getRequestHandler());

		LayerInfo layerInfo = LayerInfo.parse(jsonInfoParser);
		layerInfo.setLabel(this.url);

		return layerInfo;
	}

}

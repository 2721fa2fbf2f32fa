/*
 * Asks a layer's generateRenderer operation for a renderer, with parameters such as
 * ClassificationParams. It converts the JSON reply into a Renderer through JsonUtils.readRenderer.
 * The compute method returns the same renderer as fetchRenderer.
 */
package com.esri.core.internal.tasks.renderer;

import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.tasks.RequestParams;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.UserCredentials;
import com.esri.core.renderer.Renderer;

import org.codehaus.jackson.JsonParser;

public class GenerateRendererTask extends CallableTask {
	private static final long serialVersionUID = 1L;

	@Override
	public Object compute() throws Exception {
		return fetchRenderer();
	}

	public GenerateRendererTask(RequestParams requestParams, String url,
			UserCredentials credentials) {
		// This calls super directly with a null listener, which has the same result as chaining to
		// the four-argument form.
		super(requestParams, url, credentials, null);
	}

	public GenerateRendererTask(RequestParams requestParams, String url,
			UserCredentials credentials, TaskListener listener) {
		super(requestParams, url, credentials, listener);
	}

	public Renderer<?> fetchRenderer() throws Exception {
		// The operation name is appended to the stored URL, so that URL must be the layer's base
		// address without a trailing slash.
		JsonParser jsonParser = JsonRequests.getJsonSecure(getUrl()
				+ "/generateRenderer", request.getParams(), getRequestHandler());
		return JsonUtils.readRenderer(jsonParser);
	}
}

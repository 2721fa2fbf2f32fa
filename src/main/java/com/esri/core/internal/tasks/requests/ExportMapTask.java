/*
 * Requests a map export from {url}/export with the parameters of the ExportMapParams it was built
 * with and returns the response body as raw bytes. The call passes one more null argument to
 * HttpRequestHelper.execute than ExportImageTask does.
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.io.handler.HttpRequestHelper;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;

public class ExportMapTask extends CallableTask<byte[]> {

	private static final long serialVersionUID = 1L;

	@Override
	public byte[] compute() throws Exception {
		return exportMap();
	}

	public ExportMapTask(ExportMapParams exportMapParams, String url,
			UserCredentials credentials, final TaskListener<byte[]> listener) {
		super(exportMapParams, url, credentials, listener);

	}

	public ExportMapTask(ExportMapParams exportMapParams, String url,
			UserCredentials credentials) {
		super(exportMapParams, url, credentials);
	}

	/**
	 * The bytes are handed back without being parsed or checked here.
	 */
	public byte[] exportMap() throws Exception {
		byte[] requestReponse = HttpRequestHelper.execute(this.url
				+ "/export", this.request.getParams(), getRequestHandler(), null);
		return requestReponse;
	}
}

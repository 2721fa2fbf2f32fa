/*
 * Requests a rendered image from an image service at {url}/exportImage with the parameters built
 * by ExportImageParams and returns the response body as raw bytes. The bytes are not decoded here;
 * callers receive whatever the server returned.
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.io.handler.HttpRequestHelper;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;

public class ExportImageTask extends CallableTask<byte[]> {


	private static final long serialVersionUID = 1L;

	@Override
	public byte[] compute() throws Exception {
		return exportImage();
	}

	public ExportImageTask(ExportImageParams exportImageParams, String url,
			UserCredentials credentials, final TaskListener<byte[]> listener) {
		super(exportImageParams, url, credentials, listener);
	}

	public ExportImageTask(ExportImageParams exportImageParams, String url,
			UserCredentials credentials) {
		super(exportImageParams, url, credentials);
	}

	/**
	 * The response is not checked for an error reply. The bytes from HttpRequestHelper.execute are
	 * returned exactly as received.
	 */
	public byte[] exportImage() throws Exception {
		byte[] requestReponse = HttpRequestHelper.execute(this.url
				+ "/exportImage", this.request.getParams(), getRequestHandler());
		return requestReponse;
	}
}

/*
 * Bundles what one HttpClientManager call needs: the Context, the target URL, the listener, and a
 * RequestParams built from shared system params plus per-call params. bindSysParams must run
 * before the first constructor call, or the assertion fails.
 */
package com.belronex.hmandlib.util.HmNetwork.http;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import junit.framework.Assert;

public class JsonRequest {

	static final String LOG_TAG = JsonRequest.class.getSimpleName();

	public RequestParams params;

	public JsonResponseListener listener;

	public String requestURL;

	public Context requestContext;

	/**
	 * Shared by every request and replaced as a whole by bindSysParams.
	 */
	private static Map<String, String> sysParams = null;

	public JsonRequest(Context context, String requestURL,
			JsonResponseListener listener, Map<String, Object> requestParams) {
		Assert.assertNotNull("requestURL cannot be null!", requestURL);
		Assert.assertNotNull("requestContext cannot be null!", context);
		Assert.assertNotNull("responseListener cannot be null!", listener);
		Assert.assertNotNull("sysParams should be bind first!", sysParams);
		this.params = new RequestParams();
		// System params go in first, so a per-call param with the same key is dropped with a
		// warning. For example, system {token=a} with call {token=b, id=1} gives token=a, id=1.
		for (Map.Entry<String, String> sysParam : sysParams.entrySet()) {
			this.params.put(sysParam.getKey(), sysParam.getValue());
		}
		if (requestParams != null) {
			for (Map.Entry<String, Object> requestParam : requestParams
					.entrySet()) {
				if (!this.params.has(requestParam.getKey())) {
					this.params.put(requestParam.getKey(),
							requestParam.getValue());
				} else {
					Log.w(LOG_TAG, "param:" + requestParam.getKey()
							+ "has already in params");
				}
			}
		}
		this.params.setUseJsonStreamer(true);
		this.requestURL = requestURL;
		this.listener = listener;
		this.requestContext = context;
	}

	/**
	 * Copies the map, so later changes to the caller's map are not seen. A null argument binds an
	 * empty map, which still passes the constructor's check.
	 */
	public static void bindSysParams(Map<String, String> sysParams) {
		if (sysParams != null) {
			JsonRequest.sysParams = new HashMap<String, String>(sysParams);
		} else {
			JsonRequest.sysParams = new HashMap<String, String>();
		}
	}
}

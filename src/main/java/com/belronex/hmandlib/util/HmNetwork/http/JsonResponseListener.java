/*
 * Receives either the content object of a successful reply or an HttpResponseError.
 */
package com.belronex.hmandlib.util.HmNetwork.http;

import org.json.JSONObject;

public interface JsonResponseListener {

	public void onSuccess(JSONObject content);

	public void onError(HttpResponseError error);

}

/*
 * Sends JSON requests over one shared AsyncHttpClient and turns each reply into a call on a
 * JsonResponseListener. getInstance lazily builds the single instance. request and upload post a
 * JsonRequest's URL and params, and buildJsonHttpResponseHandler maps the outcome to onSuccess
 * with the result's content or to onError with an HttpResponseError. The error codes are -1 for a
 * transport or HTTP failure, -2 for a non-zero errorCode or a null, array or text body, and -3 for
 * an object lacking the expected fields. Cancelling goes through the same client, either per
 * Context or for all requests.
 */
package com.belronex.hmandlib.util.HmNetwork.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import junit.framework.Assert;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClientManager {

	/**
	 * Created on the first getInstance call and returned to every later caller.
	 */
	private static HttpClientManager httpClientManager;
	private AsyncHttpClient httpClient;

	private HttpClientManager() {
		this.httpClient = new AsyncHttpClient();
	}

	public static HttpClientManager getInstance() {
		if (httpClientManager == null) {
			httpClientManager = new HttpClientManager();
		}
		return httpClientManager;
	}

	/**
	 * Cancels the requests started with this Context as their requestContext; true lets running
	 * ones be interrupted.
	 */
	public void cancelRequest(Context context) {
		httpClient.cancelRequests(context, true);
	}

	public void cancelAllRequest() {
		httpClient.cancelAllRequests(true);
	}

	/**
	 * Posts the params as a JSON body, because JsonRequest's constructor switched its params to
	 * the JSON streamer and the content type is given explicitly here. A null jsonRequest fails
	 * the assertion before any network call.
	 */
	public void request(JsonRequest jsonRequest) {
		Assert.assertNotNull("jsonRequest can not be null!", jsonRequest);
		httpClient.post(jsonRequest.requestContext, jsonRequest.requestURL,
				null, jsonRequest.params,
				"application/json",
				buildJsonHttpResponseHandler(jsonRequest.listener));
	}

	/**
	 * Turns the JSON streamer off so the params go out in the library's non-JSON form, with no
	 * content type given here. The change stays on this JsonRequest's params.
	 */
	public void upload(JsonRequest requestParams) {
		requestParams.params.setUseJsonStreamer(false);
		httpClient.post(requestParams.requestContext, requestParams.requestURL,
				null, requestParams.params, null,
				buildJsonHttpResponseHandler(requestParams.listener));
	}

	private JsonHttpResponseHandler buildJsonHttpResponseHandler(
			final JsonResponseListener responseListener) {
		return new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int httpCode, Header[] headers,
					JSONObject response) {
				if (response == null) {
					// The message here reads "response:null".
					String errorMsg = "response:" + response;
					HttpResponseError error = new HttpResponseError(
							-2, errorMsg,
							httpCode);
					responseListener.onError(error);
				} else {
					// Expects a body like {"result":{"errorCode":0,"content":{...}}}, and only
					// then is content passed to onSuccess. With errorCode 5 and errorMsg "bad",
					// onError gets code -2 and message "response:bad".
					try {
						JSONObject result = response.getJSONObject("result");
						int errorCode = result.getInt("errorCode");
						if (errorCode == 0) {
							JSONObject content = result
									.getJSONObject("content");
							responseListener.onSuccess(content);
						} else {
							String errorMsg = "response:"
									+ result.getString("errorMsg");
							HttpResponseError error = new HttpResponseError(
									-2,
									errorMsg, httpCode);
							responseListener.onError(error);
						}
					} catch (JSONException e) {
						String errorMsg = "response:" + response.toString();
						HttpResponseError error = new HttpResponseError(
								-3, errorMsg,
								httpCode);
						responseListener.onError(error);
					}
				}
			}

			@Override
			public void onSuccess(int httpCode, Header[] headers,
					JSONArray response) {
				// A success with a JSON array or plain-text body is still reported as an error
				// (-2), since only an object can carry result.
				String errorMsg = "success on unrecognized response:"
						+ response.toString();
				HttpResponseError error = new HttpResponseError(
						-2, errorMsg, httpCode);
				responseListener.onError(error);
			}

			@Override
			public void onSuccess(int httpCode, Header[] headers, String str) {
				String errorMsg = "success on unrecognized response:" + str;
				HttpResponseError error = new HttpResponseError(
						-2, errorMsg, httpCode);
				responseListener.onError(error);
			}

			@Override
			public void onFailure(int httpCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// Failures carry -1 and the HTTP status, with the error body (empty when absent)
				// and the exception message on separate lines.
				String errorMsg = "response:"
						+ (errorResponse == null ? "" : errorResponse
								.toString()) + "\r\n" + "exception:"
						+ throwable.getMessage();
				HttpResponseError error = new HttpResponseError(
						-1, errorMsg, httpCode);
				responseListener.onError(error);
			}

			@Override
			public void onFailure(int httpCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				String errorMsg = "response:"
						+ (errorResponse == null ? "" : errorResponse
								.toString()) + "\r\n" + "exception:"
						+ throwable.getMessage();
				HttpResponseError error = new HttpResponseError(
						-1, errorMsg, httpCode);
				responseListener.onError(error);
			}

			@Override
			public void onFailure(int httpCode, Header[] headers, String str,
					Throwable throwable) {
				String errorMsg = "response:" + str + "\r\n" + "exception:"
						+ throwable.getMessage();
				HttpResponseError error = new HttpResponseError(
						-1, errorMsg, httpCode);
				responseListener.onError(error);
			}
		};
	}

	/**
	 * Header holding a fixed name and value; it reports no parsed elements.
	 */
	class HmHeader implements Header {

		private String name;
		private String value;

		@Override
		public String getName() {
			return name;
		}

		@Override
		public String getValue() {
			return value;
		}

		@Override
		public HeaderElement[] getElements() throws ParseException {
			return new HeaderElement[0];
		}

		public HmHeader(String name, String value) {
			this.name = name;
			this.value = value;
		}

	}

}

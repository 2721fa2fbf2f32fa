/*
 * Holds the outcome of a failed request: this library's own errorCode, a text message and the HTTP
 * status, which toString prints one per line.
 */
package com.belronex.hmandlib.util.HmNetwork.http;

public class HttpResponseError {

	private int errorCode;

	private String errorMsg;

	private int httpCode;

	public HttpResponseError(int errorCode, String errorMsg, int httpCode) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
		this.httpCode = httpCode;
	}

	@Override
	public String toString() {
		return "errorCode:" + errorCode + "\r\n" + "httpCode:" + httpCode
				+ "\r\n" + "errorMsg:" + errorMsg + "\r\n";
	}
}

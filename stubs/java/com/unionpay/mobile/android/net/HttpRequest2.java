// Stand-in for UnionPay payment plugin's com.unionpay.mobile.android.net.HttpRequest2, which can't
// be had: one HTTP request (method 0 GET, 1 POST) with its URL and body.
package com.unionpay.mobile.android.net;

public final class HttpRequest2 {
	final int method;
	final String url;
	final byte[] body;

	public HttpRequest2(int method, String url, byte[] body) {
		this.method = method;
		this.url = url;
		this.body = body;
	}
}

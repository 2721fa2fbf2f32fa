// Stand-in for UnionPay payment plugin's com.unionpay.mobile.android.net.HttpTask, which can't be
// had: runs an HttpRequest2 over HttpURLConnection. execute() gives 0 on HTTP 200, else the HTTP
// status, or -1 when the connection fails; the body is kept for getResponseData().
package com.unionpay.mobile.android.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpTask {
	private final HttpRequest2 request;
	private byte[] responseData;

	public HttpTask(HttpRequest2 request) {
		this.request = request;
	}

	public int execute() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(request.url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (request.method == 1 || request.body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				if (request.body != null) out.write(request.body);
				out.close();
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) return code;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) buf.write(b, 0, n);
			in.close();
			responseData = buf.toByteArray();
			return 0;
		} catch (Exception e) {
			return -1;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	public byte[] getResponseData() {
		return responseData;
	}
}

/* Stand-in for an internal class of the AMap 2D map SDK (mapcore2d), which cannot be had here; only what the tree's mapcore2d files use. */
package com.amap.api.mapcore2d;

import com.amap.api.maps2d.AMapException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Runs AbstractRequests over HTTP. */
final class RequestExecutor {
    private static final RequestExecutor plain = new RequestExecutor(false);
    private static final RequestExecutor secure = new RequestExecutor(true);
    private final boolean https;

    private RequestExecutor(boolean https) {
        this.https = https;
    }

    static RequestExecutor getInstance(boolean https) {
        return https ? secure : plain;
    }

    byte[] request(AbstractRequest req) throws AMapException, HttpResponseException2 {
        String url = req.getURL();
        if (url == null) throw new AMapException("no request url");
        if (https && url.startsWith("http:")) url = "https:" + url.substring(5);
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(20000);
            c.setReadTimeout(20000);
            byte[] body = req.getPostData();
            if (body != null) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                OutputStream out = c.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = c.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) throw new HttpResponseException2(code, c.getResponseMessage());
            InputStream in = c.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            in.close();
            return buf.toByteArray();
        } catch (IOException e) {
            throw new AMapException(e.getMessage());
        } finally {
            if (c != null) c.disconnect();
        }
    }
}

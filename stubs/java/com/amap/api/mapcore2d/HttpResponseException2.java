/* Stand-in for an internal class of the AMap 2D map SDK (mapcore2d), which cannot be had here; only what the tree's mapcore2d files use. */
package com.amap.api.mapcore2d;

/** An HTTP answer other than 200. */
class HttpResponseException2 extends Exception {
    private final int statusCode;

    HttpResponseException2(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    String getErrorMessage() {
        return "HTTP " + statusCode + ": " + getMessage();
    }
}

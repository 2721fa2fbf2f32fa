/* Stand-in for an internal class of the AMap 2D map SDK (mapcore2d), which cannot be had here; only what the tree's mapcore2d files use. */
package com.amap.api.mapcore2d;

/** A request to the map server: its address and, for a POST, its body. */
abstract class AbstractRequest {
    protected abstract String getURL();

    /** The POST body, or null for a GET. */
    protected byte[] getPostData() {
        return null;
    }
}

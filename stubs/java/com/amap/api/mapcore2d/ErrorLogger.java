/* Stand-in for an internal class of the AMap 2D map SDK (mapcore2d), which cannot be had here; only what the tree's mapcore2d files use. */
package com.amap.api.mapcore2d;

import android.util.Log;

final class ErrorLogger {
    private ErrorLogger() {
    }

    static void log(Throwable t, String className, String method) {
        Log.e("mapcore2d", className + "." + method, t);
    }
}

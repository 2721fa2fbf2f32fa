/* Stand-in for an internal class of the AMap 2D map SDK (mapcore2d), which cannot be had here; only what the tree's mapcore2d files use. */
package com.amap.api.mapcore2d;

import java.util.concurrent.atomic.AtomicInteger;

final class NameResolver {
    private static final AtomicInteger counter = new AtomicInteger();

    private NameResolver() {
    }

    /** A new id unique in this process, such as "Polyline3". */
    static String createId(String prefix) {
        return prefix + counter.incrementAndGet();
    }
}

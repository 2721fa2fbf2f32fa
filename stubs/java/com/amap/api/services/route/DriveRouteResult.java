/* Stand-in for the AMap search SDK class of this name (com.amap.api:search, old 2015 API), which cannot be had here. */
package com.amap.api.services.route;

/** The answer to a driving route query (this stand-in plans bus routes only). */
public class DriveRouteResult {
}

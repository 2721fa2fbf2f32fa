/*
 * Declares two-way conversion between MapPoint values and integer screen points.
 */
package com.amap.api.mapcore2d;

import android.graphics.Point;

interface PointConverter {
	Point toPoint(MapPoint mapPoint,Point pixelPoint);
	MapPoint toMapPoint(int x, int y);
}

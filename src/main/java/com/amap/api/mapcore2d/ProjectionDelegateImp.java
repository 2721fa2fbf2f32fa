/*
 * Adapts MapProjection to the public projection calls. Screen points are converted to LatLng and
 * back with screenToGeo and geoToScreen, and the visible region is built from the four corners of
 * the view. GeoCoord holds longitude in x and latitude in y, so the values are swapped when a
 * LatLng is built.
 */
package com.amap.api.mapcore2d;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.RemoteException;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.VisibleRegion;

class ProjectionDelegateImp implements ProjectionDelegate {

	private MapProjection projection;
	private String tag = "ProjectionDelegateImp";

	public ProjectionDelegateImp(MapProjection projection) {
		this.projection = projection;
	}

	@Override
	public LatLng fromScreenLocation(Point point) throws RemoteException {
		GeoCoord geo = new GeoCoord();
		projection.screenToGeo(point.x, point.y, geo);
		return new LatLng(geo.y, geo.x);
	}

	@Override
	public Point toScreenLocation(LatLng latLng) throws RemoteException {
		IntPoint intPoint = new IntPoint();
		projection.geoToScreen(latLng.latitude, latLng.longitude, intPoint);
		Point point = new Point(intPoint.x, intPoint.y);
		return point;
	}

	@Override
	public VisibleRegion getVisibleRegion() throws RemoteException {
		// i and j hold the map width and height in pixels.
		int i = 0;
		int j = 0;
		LatLng screen_LeftTop = null;
		LatLng screen_RightTop = null;
		LatLng screen_LeftBot = null;
		LatLng screen_RightBot = null;

		LatLngBounds llBounds = null;
		try {
			i = projection.getMapWidth();
			j = projection.getMapHeight();
			// The corners are (0,0), (width,0), (0,height) and (width,height); the bounds include
			// all four.
			screen_LeftTop = fromScreenLocation(new Point(0, 0));
			screen_RightTop = fromScreenLocation(new Point(i, 0));
			screen_LeftBot = fromScreenLocation(new Point(0, j));
			screen_RightBot = fromScreenLocation(new Point(i, j));
			llBounds = LatLngBounds.builder().include(screen_LeftBot).include(screen_RightBot).include(screen_LeftTop).include(screen_RightTop).build();
		} catch (Throwable e) {
			ErrorLogger.log(e, tag, "getVisibleRegion");
		}
		// The bottom corners are passed as the near pair and the top corners as the far pair.
		return new VisibleRegion(
				screen_LeftBot,screen_RightBot,
				screen_LeftTop, screen_RightTop,
				llBounds);
	}
	@Override
	public PointF toScreenLocationF(LatLng latLng) throws RemoteException {
		FloatPoint floatPoint = new FloatPoint();
		// Keeps sub-pixel precision, unlike toScreenLocation, which rounds to integers.
		projection.geoToScreenFloat(latLng.latitude, latLng.longitude, floatPoint);
		PointF point = new PointF(floatPoint.x, floatPoint.y);
		return point;
	}

}

/*
 * Callback contract through which local navigation pushes its progress to a listener: position and
 * turn updates, the route line to draw, remaining distance and the next route. It also reports
 * stopping, failure codes from HmLocalNaviManager and bad search parameters. The interface keeps
 * no state of its own.
 */
package com.belronex.hmroutinglib.hmdev.navi;

import com.esri.core.geometry.Point;
import com.belronex.hmgeoengine.bean.HmGeoRoute;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.NaviPoint;

import java.util.List;

/** 本地导航回调
 */
public interface HmLocalNavLisenner 
{
	public void localNavShowIsTurn(double dLon,double dLat);

	public void localNavUpdateMapWithCurPoint(NaviPoint curPoint,NaviPoint lastPoint);

	public void localNavPathRemainLength(double dLength,double dMin);

	public void localNavStop();

	public void localNavDrawNavRouteLineWithPts(List<Point> points, NaviPoint.NAV_TYPE mode, List<NaviPoint> naviPts, double len);

	public void localNavUpdateUIWithNextRoute(HmGeoRoute dstRoute,String szName);

	public void localNavFailed(HmLocalNaviManager.NAV_ERROR_CODE iErrorCode);

	public void responseToSearchParasError();


}

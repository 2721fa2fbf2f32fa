/*
 * Holds the inputs for one local route solve: start and end NaviPoint, an int barrier value, a
 * navigation type and a preview flag. ProgressBarAsyncTask reads the points' longitude and
 * latitude, the barrier value and navType's index when calling the engine, and stores the request
 * itself in each response. The preview flag is only carried; that task does not read it.
 */
package com.belronex.hmroutinglib.hmdev.navibean;

import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.NaviPoint;

public class LocalNavRouteSolveRequest {
	private NaviPoint startPoint;
	private NaviPoint endPoint;
	private int barrierPoint;
	private boolean bIsShowPreview;
	private NaviPoint.NAV_TYPE navType;
	
	public NaviPoint getEndPoint() {
		return endPoint;
	}
	public void setEndPoint(NaviPoint endPoint) {
		this.endPoint = endPoint;
	}
	
	public boolean isbIsShowPreview() {
		return bIsShowPreview;
	}
	public void setbIsShowPreview(boolean bIsShowPreview) {
		this.bIsShowPreview = bIsShowPreview;
	}
	public NaviPoint.NAV_TYPE getNavType() {
		return navType;
	}
	public void setNavType(NaviPoint.NAV_TYPE navType) {
		this.navType = navType;
	}
	public NaviPoint getStartPoint() {
		return startPoint;
	}
	public void setStartPoint(NaviPoint startPoint) {
		this.startPoint = startPoint;
	}
	public int getBarrierPoint() {
		return barrierPoint;
	}
	public void setBarrierPoint(int barrierPoint) {
		this.barrierPoint = barrierPoint;
	}
	
	/**
	 * Assigns all five fields with no checks; a null point or navType surfaces as an exception in
	 * the task's loop, which reports SEARCH_ROUTE_ERROR.
	 */
	public LocalNavRouteSolveRequest(NaviPoint startPoint,
			NaviPoint endPoint, int tBarrierPoint, NaviPoint.NAV_TYPE mNavType, boolean nIsShowPreview) {
		super();
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		this.barrierPoint = tBarrierPoint;
		this.navType = mNavType;
		this.bIsShowPreview = nIsShowPreview;
	}
}

/*
 * Carries the same search inputs as HmRouteSearchParas, except that the barrier is an int rather
 * than a Point. Because it is an int, the barrier can never be null and no absent value is defined
 * here.
 */
package com.belronex.hmgeoengine.bean;

import com.esri.core.geometry.Point;

public class HmRouteSearchParas2 {
	
	private Point startPoint;
	private int barrierPoint;
	private Point endPoint;
	private int naviMode;
	
	/**
	 * Stores each argument unchanged; the start and end points are not checked for null and the
	 * mode is not range-checked.
	 */
	public HmRouteSearchParas2(Point start,int barrier,Point end,int naviMode) {
		super();
		this.startPoint = start;
		this.barrierPoint = barrier;
		this.endPoint = end;
		this.naviMode = naviMode;
	}
	public Point getStartPoint() {
		return startPoint;
	}
	public void setStartPoint(Point startPoint) {
		this.startPoint = startPoint;
	}
	public int getBarrierPoint() {
		return barrierPoint;
	}
	public void setBarrierPoint(int barrierPoint) {
		this.barrierPoint = barrierPoint;
	}
	public Point getEndPoint() {
		return endPoint;
	}
	public void setEndPoint(Point endPoint) {
		this.endPoint = endPoint;
	}
	public int getNaviMode() {
		return naviMode;
	}
	public void setNaviMode(int naviMode) {
		this.naviMode = naviMode;
	}

}

/*
 * Bundles the inputs of one route search: Esri geometry start and end points, an optional barrier
 * point, and an integer navigation mode.
 */
package com.belronex.hmgeoengine.bean;

import com.esri.core.geometry.Point;

public class HmRouteSearchParas {
	
	private Point startPoint;
	private Point barrierPoint; //允许为 null
	private Point endPoint;
	private int naviMode;
	
	/**
	 * Each argument is stored as given, with no null check on the start or end point and no range
	 * check on the mode.
	 */
	public HmRouteSearchParas(Point start,Point barrier,Point end,int naviMode) {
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
	public Point getBarrierPoint() {
		return barrierPoint;
	}
	public void setBarrierPoint(Point barrierPoint) {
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

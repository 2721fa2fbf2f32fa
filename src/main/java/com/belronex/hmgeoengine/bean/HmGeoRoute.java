/*
 * Holds one solved road segment: its route ID, start and end vertex IDs, length, direction and
 * access flags, end point, intermediate points, and action and assation text.
 * HmGeoEngine.getGeoRouteResult fills one per route ID through the setters. HmGeoRouteResult keeps
 * it only once iRID is no longer -1. The two text getters never return null.
 */
package com.belronex.hmgeoengine.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HmGeoRoute implements Serializable {
	

	private boolean isSingleDir = false;
	private int iStartVertex = -1;
	private int iEndVertex = -1;
	private double fLength;
	private boolean issuitforcar = true;
	private boolean istabu = false;
	private int nWidth;
	/**
	 * -1 marks an ID that has not been set, like the vertex IDs above, and a route left at -1 is
	 * refused by HmGeoRouteResult.AddSolvedRouteToMap.
	 */
	private int iRID = -1;
	private String szRouteName = "无名道路";
	private HmGeoPoint endGeoPoint = new HmGeoPoint();
	private List<HmGeoPoint> midGeoPoints = new ArrayList<HmGeoPoint>();
	private String action;
	private String assation;	
	
	public int getiRID() {
		return iRID;
	}
	public void setiRID(int iRID) {
		this.iRID = iRID;
	}
	public String getSzRouteName() {
		return szRouteName;
	}
	public void setSzRouteName(String szRouteName) {
		this.szRouteName = szRouteName;
	}	
	public HmGeoPoint getEndGeoPoint() {
		return endGeoPoint;
	}
	public void setEndGeoPoint(HmGeoPoint endGeoPoint) {
		this.endGeoPoint = endGeoPoint;
	}
	/**
	 * Accepts only a two-element {x, y} array: for example, {120.5, 30.2} gives ptx 120.5 and pty
	 * 30.2. Null or any other length leaves the current end point unchanged.
	 */
	public void setEndGeoPoint(double[] endGeoPoint) {
		if(null != endGeoPoint && endGeoPoint.length == 2)
		{
			this.endGeoPoint = new HmGeoPoint();
			this.endGeoPoint.setPtx(endGeoPoint[0]);
			this.endGeoPoint.setPty(endGeoPoint[1]);
		}
	}
	public int getnWidth() {
		return nWidth;
	}
	public void setnWidth(int nWidth) {
		this.nWidth = nWidth;
	}
	public boolean isSingleDir() {
		return isSingleDir;
	}
	public void setSingleDir(boolean isSingleDir) {
		this.isSingleDir = isSingleDir;
	}
	public int getiStartVertex() {
		return iStartVertex;
	}
	public void setiStartVertex(int iStartVertex) {
		this.iStartVertex = iStartVertex;
	}
	public int getiEndVertex() {
		return iEndVertex;
	}
	public void setiEndVertex(int iEndVertex) {
		this.iEndVertex = iEndVertex;
	}
	public double getfLength() {
		return fLength;
	}
	public void setfLength(double fLength) {
		this.fLength = fLength;
	}
	public boolean isIssuitforcar() {
		return issuitforcar;
	}
	public void setIssuitforcar(boolean issuitforcar) {
		this.issuitforcar = issuitforcar;
	}
	public boolean isIstabu() {
		return istabu;
	}
	public void setIstabu(boolean istabu) {
		this.istabu = istabu;
	}
	public List<HmGeoPoint> getMidGeoPoints() {
		return midGeoPoints;
	}
	public void setMidGeoPoints(List<HmGeoPoint> midGeoPoints) {
		this.midGeoPoints = midGeoPoints;
	}	
	public HmGeoRoute() {
	}
	/**
	 * A null action is replaced by an empty string and stored back, so the field is no longer null
	 * after the first read.
	 */
	public String getAction() {
		if(null == action)
		{
			action = "";
		}
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getAssation() {
		// Replaces every "unkown road" in the stored text with the default road name and writes
		// the result back, so repeated calls change nothing further. Null becomes an empty string.
		if(null != assation)
		{
			assation = assation.replace("unkown road", "无名道路");
		}
		else
		{
			assation = "";
		}
		return assation;
	}
	public void setAssation(String assation) {
		this.assation = assation;
	}
}

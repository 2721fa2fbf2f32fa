package com.belronex.hmgeoengine.bean;

import java.io.Serializable;

/**
 * A point of the road graph: ptx is the longitude, pty the latitude (WGS84 degrees).
 */
public class HmGeoPoint implements Serializable {
	private double ptx;
	private double pty;

	public double getPtx() {
		return ptx;
	}
	public void setPtx(double ptx) {
		this.ptx = ptx;
	}
	public double getPty() {
		return pty;
	}
	public void setPty(double pty) {
		this.pty = pty;
	}
}

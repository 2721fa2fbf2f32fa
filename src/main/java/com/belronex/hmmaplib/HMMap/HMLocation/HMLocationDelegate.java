package com.belronex.hmmaplib.HMMap.HMLocation;

import android.location.Location;

/**
 * Called with each reported position, the one before it, and the heading.
 */
public interface HMLocationDelegate {
	/**
	 * 
	 * @param location
	 *            当前位置
	 * @param lastLocation
	 *            上一个位置
	 * @param angle
	 *            角度信息
	 */
	public void didUpdateLSLocation(Location location, Location lastLocation, float angle);
}

package com.esri.android.map.event;

import java.io.Serializable;

/**
 * <p>Interface defines single tap listener</p>
 */
public interface OnSingleTapListener extends Serializable {
	/**
	 * Receives the tap's screen position as float coordinates.
	 */
	public void onSingleTap(float x, float y);
}

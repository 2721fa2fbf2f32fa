package com.esri.android.map.event;

import java.io.Serializable;

/**
 * <p>This class defines LongPress listener.</p>
 */
public interface OnLongPressListener extends Serializable {
	/**
	 * Called whenever there is a long press event.
	 * @param x the x screen location of the long press
	 * @param y the y screen location of the long press
	 */
	public void onLongPress(float x, float y);
}

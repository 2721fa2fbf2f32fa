/*
 * Contract for reading and setting a popup's background color integer.
 */
package com.esri.android.map.popup;

public interface PopupStyle {
	public void setPopupBackgroundColor(int color);
	public int getPopupBackgroundColor();
}

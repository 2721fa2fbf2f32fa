package com.esri.android.map.popup;

/**
 * Interface for popup views that can report whether their data is valid.
 */
public interface PopupValid {
	/**
	 * Returning false makes the whole popup report invalid.
	 */
	public boolean isValid();
}

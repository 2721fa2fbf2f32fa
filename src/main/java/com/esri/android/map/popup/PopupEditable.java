package com.esri.android.map.popup;

/**
 * Interface for popup views that can switch between display and edit mode.
 */
public interface PopupEditable {
	/**
	 * True enters edit mode, false returns to display mode.
	 */
	public void setEditMode(boolean isEditMode);
}

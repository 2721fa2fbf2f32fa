package com.esri.android.map.popup;

/**
 * Interface for popup views that can be refreshed.
 */
public interface PopupRefreshable {
	public void refresh();
}

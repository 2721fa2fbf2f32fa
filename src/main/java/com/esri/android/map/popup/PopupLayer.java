package com.esri.android.map.popup;

import com.esri.core.map.Graphic;

/**
 * Interface for layers that decide whether the popup of a graphic may be
 * edited, deleted or have its geometry updated.
 */
public interface PopupLayer  {
	/**
	 * Each answer is per graphic, so a layer can differ between features.
	 */
	public boolean isPopupEditable(Graphic graphic);
	public boolean isPopupDeletable(Graphic graphic);
	public boolean isPopupAllowGeometryUpdate(Graphic graphic);
}

/*
 * Lets Popup read edited attribute values from its attributes view.
 */
package com.esri.android.map.popup;

import java.util.Map;

public interface AttributeView {
	public boolean isAttributesUpdated();
	public Map<String,Object> getUpdatedAttributes();
}

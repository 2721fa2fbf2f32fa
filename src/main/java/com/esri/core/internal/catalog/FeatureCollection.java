/*
 * ItemData implementation whose getInfo always returns null, linking no Item.
 */
package com.esri.core.internal.catalog;

public class FeatureCollection implements ItemData{

	@Override
	public Item getInfo() {
		return null;
	}

	
}

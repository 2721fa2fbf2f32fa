package com.esri.core.internal.catalog;

/*
 * Helper Class
 * Filter for filtering search results by Item Type
 */

class Filter {
	/**
	 * Stored as given; searchFeaturedMaps passes its filterType argument through unchecked.
	 */
	Item.ItemType itemType;
	
	Filter(Item.ItemType itemType) {
		this.itemType = itemType;
	}
	
}

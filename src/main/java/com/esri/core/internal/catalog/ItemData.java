package com.esri.core.internal.catalog;

/** 
 * The data associated with an Item
 * 
 *
 */
public interface ItemData  {

	/**
	 * @return The Item information associated with the data
	 */
	Item getInfo();
}

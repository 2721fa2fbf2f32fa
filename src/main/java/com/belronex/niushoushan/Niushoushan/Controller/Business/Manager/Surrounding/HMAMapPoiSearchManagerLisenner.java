/*
 * Outcomes of a surrounding POI search: bad parameters, no location, no results, or a non-empty
 * list of found items.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Surrounding;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public interface HMAMapPoiSearchManagerLisenner {
	
	public  void searchWithOutCurrentLocation();
	public  void searchSeccess(List<PoiItem> poiItems);
	public  void searchParasError();
	public  void searchWithOutNoResults();
}

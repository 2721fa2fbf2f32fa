/*
 * Callback contract for a search that hands back the matching POIs and the matching menu functions
 * together in one call, on top of the base request-listener callbacks.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Search;

import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.niushoushan.Niushoushan.Model.MenuFunction.MenuFunctionEntity;

import java.util.List;

public interface SearchListener extends BaseManager.RequestListener{
	void returnSearchResult(List<PoiEntity> listResultPoi,List<MenuFunctionEntity> listResultMenu );
}

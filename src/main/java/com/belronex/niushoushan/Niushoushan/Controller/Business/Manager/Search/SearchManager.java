/*
 * Runs a keyword search over local data through SearchDao and returns menu entries and POIs, with
 * the POIs sorted nearest first. searchMenuAndPoi pushes both lists to the listener given at
 * construction, while searchPoi and the hot-search getters return their results directly. Each
 * method opens its own SearchDao from the stored context, so the class keeps no data between
 * calls.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Search;

import android.content.Context;
import android.location.Location;

import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.Search.SearchDao;
import com.belronex.niushoushan.Niushoushan.Model.Language.LanguageEntity;
import com.belronex.niushoushan.Niushoushan.Model.MenuFunction.MenuFunctionEntity;
import com.belronex.niushoushan.Niushoushan.Model.Search.SearchHotEntity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchManager extends BaseManager  implements Comparable {
	private Context context;
	private SearchListener pSearchListener;
	
	public SearchManager(Context context,SearchListener pListener) {
		super();
		this.context = context;
		this.pSearchListener=pListener;
	}

	/**
	 * All work happens on the caller's thread before the listener is called; if the listener is
	 * null, the results are built and then dropped.
	 */
	public void searchMenuAndPoi(String keyValue,final LanguageEntity language,Location pLocationPoint){
		SearchDao pSearchDao=new SearchDao(context);
		
		List<MenuFunctionEntity>listResultMenu=pSearchDao.searchMenu(keyValue,language);
		
		final List<PoiEntity> listResultPoi= pSearchDao.searchPoi(keyValue, language,pLocationPoint);
		// Sorts the DAO's list in place, ascending by distance; Collections.sort is stable, so
		// POIs at equal distance keep the DAO's order.
		Collections.sort(listResultPoi, new SortByDistence());
		if(pSearchListener!=null){
			pSearchListener.returnSearchResult(listResultPoi, listResultMenu);
		}
	}
	
	
	public List<SearchHotEntity> getAllHotSearchWithLanguage(LanguageEntity language){
		SearchDao pSearchDao=new SearchDao(context);
		List<SearchHotEntity> listResult=pSearchDao.getAllHotSearchWithLanguage(language);
		return listResult;
	}
	
	public List<PoiEntity> searchPoi(String keyValue,final  LanguageEntity language,Location pLocationPoint){
		SearchDao pSearchDao=new SearchDao(context);
		final List<PoiEntity> listResultPoi= pSearchDao.searchPoi(keyValue, language,pLocationPoint);
		Collections.sort(listResultPoi, new SortByDistence());
		return listResultPoi;
	}
	
	
	
	
	@Override
	public void requestNewDataAsync() {
		
	}

	@Override
	public void requestMoreDataAsync() {
		
	}
	
	
	/**
	 * Orders POIs ascending by getdPoiDistance, e.g. distances 300, 120, 450 sort to 120, 300,
	 * 450, and equal distances compare as 0. Every element must be a PoiEntity, or the cast throws
	 * ClassCastException.
	 */
	class SortByDistence implements Comparator {
		public int compare(Object o1, Object o2) {
			PoiEntity s1 = (PoiEntity) o1;
			PoiEntity s2 = (PoiEntity) o2;
			if (s1.getdPoiDistance() < s2.getdPoiDistance())
				return -1;
			else if (s1.getdPoiDistance() > s2.getdPoiDistance())
				return 1;
			else
				return 0;
		}
	} 


	public List<SearchHotEntity> getMapHotSearchWithLanguage(LanguageEntity language) {
		SearchDao pSearchDao=new SearchDao(context);
		List<SearchHotEntity> listResult=pSearchDao.getAllHotSearchWithLanguage(language);
		return listResult;
	}

	// 更新MapHotSearch 以及HotSearch
	public void updateHotSearchHotSearch(List<SearchHotEntity> pArrayHotsearch, List<SearchHotEntity> pArrayHotMapSearch) {
		// Both lists go to the DAO in a single call.
		SearchDao pSearchDao=new SearchDao(context);
		pSearchDao.updateHotSearchHotSearch(pArrayHotsearch, pArrayHotMapSearch);
	}

	@Override
	public int compareTo(Object o) {
		return 0;
	}
	
}

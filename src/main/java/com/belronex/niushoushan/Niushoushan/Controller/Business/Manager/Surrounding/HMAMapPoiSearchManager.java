/*
 * Runs a keyword POI search around a point through the AMap PoiSearch service and reports the
 * outcome to one registered listener. searchAroundPoiByName checks its inputs, builds the query
 * and starts an asynchronous search with this object as the callback. onPoiSearched later maps the
 * result code and item list to one of the listener's four outcomes. The listener is read when the
 * callback fires, so it should be registered before searching and left in place until the result
 * arrives.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Surrounding;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;

import java.util.List;

/**
 * 高德Poi搜索
 */
public class HMAMapPoiSearchManager implements PoiSearch.OnPoiSearchListener {
	
	private Context pContext;
	private HMAMapPoiSearchManagerLisenner searchManagerLisenner ;
	
	/**
	 * Process-wide instance created by getInstance; it keeps the context from the first call.
	 */
	private static HMAMapPoiSearchManager searchManager;
	
	private HMLoggerUtil loggerUtil ;
    
    public HMAMapPoiSearchManager (Context context) {
    	loggerUtil = HMLoggerUtil.getLog(HMAMapPoiSearchManager.class);
    	pContext = context;
	}
    
    /**
     * Synchronized so that concurrent first calls build only one instance; later calls ignore
     * their context argument.
     */
    public synchronized static HMAMapPoiSearchManager getInstance(Context context) {
    	if (searchManager == null) {
    		searchManager = new HMAMapPoiSearchManager(context);
    	}
    	return searchManager;
    }
    
    public void unRegisSearchManagerLisenner() {
    	searchManagerLisenner = null;
    }
    
    /**
     * Holds a single listener; registering replaces any previous one.
     */
    public void regisSearchManagerLisenner(HMAMapPoiSearchManagerLisenner lisenner) {
    	searchManagerLisenner = lisenner;
    }
    
    /**
	 * 根据关键字（关键词、角色），中心位置和搜索半径进行周边搜索
	 * @param name
	 * @param aroundPt
	 * @param radius
	 */
    public void searchAroundPoiByName(String name,LatLonPoint aroundPt, int radius) {
    	// 参数判断
    	if (null == name || name.equals("") || radius < 0) {
    		if (null != searchManagerLisenner) {
    			searchManagerLisenner.searchParasError();
    		}
    		return;
    	} 
    	
    	// A null point, or one with a zero longitude or latitude, is reported as having no
    	// location, and no search starts.
    	if (null == aroundPt || aroundPt.getLongitude() == 0 || aroundPt.getLatitude() == 0) {
    		// 根据名字搜索，从当前位置获取失败
    		if (null != searchManagerLisenner) {
    			searchManagerLisenner.searchWithOutCurrentLocation();
    		}
    		return;
    	}
    	
    	
		// 根据名字搜索
		PoiSearch.Query query = new PoiSearch.Query("", name, "");
		//每页多少POI
		if(name.equals("火车站")){
			// The one special keyword gets pages of 100 items and any other name 30; only page 0
			// is requested either way.
			query.setPageSize(100);// 设置每页最多返回多少条poiitem
			query.setPageNum(0);// 设置查第一页
		}else{
			query.setPageSize(30);// 设置每页最多返回多少条poiitem
			query.setPageNum(0);// 设置查第一页
		}
		//是否进行优惠搜索
		query.setLimitDiscount(false);
		//是否进行团购搜索
		query.setLimitGroupbuy(false);
		PoiSearch poiSearch = new PoiSearch(pContext, query);
		poiSearch.setOnPoiSearchListener(this);
		// 设置搜索区域为以aroundPt为圆心，其周围radius米范围
		poiSearch.setBound(new PoiSearch.SearchBound(aroundPt, radius, true));
		// Returns at once; the result arrives later in onPoiSearched.
		poiSearch.searchPOIAsyn();// 异步搜索
    }

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {
		
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Only code 0 counts as success; any other code reports no results and logs the code.
		if (rCode == 0) {
			loggerUtil.debug("poiDev","高德搜索成功");
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
					List<PoiItem> poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					result.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有搜索关键字相关的城市信息

					loggerUtil.debug("poiDev","result:" + (poiItems == null ? 0 : poiItems.size()));
					// A null or empty item list reports no results rather than success, so
					// searchSeccess always receives at least one item.
					if (poiItems != null && poiItems.size() > 0) {
						if (null != searchManagerLisenner) {
			    			searchManagerLisenner.searchSeccess(poiItems);
			    		}
					} else {
						if (null != searchManagerLisenner) {
			    			searchManagerLisenner.searchWithOutNoResults();
			    		}
					}
			}else {
				if (null != searchManagerLisenner) {
	    			searchManagerLisenner.searchWithOutNoResults();
	    		}
			}
		} else {
			if (null != searchManagerLisenner) {
    			searchManagerLisenner.searchWithOutNoResults();
    		}
			loggerUtil.error("poiDev","获取高德数据失败:"+rCode);
		}
		
		
	}
}

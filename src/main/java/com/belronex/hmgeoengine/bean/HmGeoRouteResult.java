/*
 * Collects the route segments built by HmGeoEngine.getGeoRouteResult, together with the flag
 * telling whether the barrier was removed.
 */
package com.belronex.hmgeoengine.bean;

import java.util.ArrayList;
import java.util.List;

public class HmGeoRouteResult {
	private boolean isRemoveBarrier = false;//是否去掉了障碍物
	private List<HmGeoRoute> solvedRoutes = new ArrayList<HmGeoRoute>();
	public boolean isRemoveBarrier() {
		return isRemoveBarrier;
	}
	public void setRemoveBarrier(boolean isRemoveBarrier) {
		this.isRemoveBarrier = isRemoveBarrier;
	}
	public List<HmGeoRoute> getSolvedRoutes() {
		// An empty or null list comes back as null, so callers must null-check it, while
		// getSolvedRouteSize reports 0 for the same state.
		return solvedRoutes == null || solvedRoutes.size() == 0  ? null : solvedRoutes;
	}
	public void setSolvedRoutes(List<HmGeoRoute> solvedRoutes) {
		this.solvedRoutes = solvedRoutes;
	}
	public HmGeoRouteResult() {
		
	}
	public int getSolvedRouteSize()
	{
		int solvedSize = 0;
		if(null != solvedRoutes)
		{
			solvedSize = solvedRoutes.size();
		}
		return solvedSize;
	}	
	public boolean AddSolvedRouteToMap(HmGeoRoute tarGeoRoute)
	{
		boolean result = false;
		// Refuses null and any route whose iRID is still -1, returning false. A list that was set
		// to null is recreated before adding.
		if(null != tarGeoRoute && tarGeoRoute.getiRID() != -1)
		{
			if(null == solvedRoutes)
			{
				solvedRoutes = new ArrayList<HmGeoRoute>();
			}
			solvedRoutes.add(tarGeoRoute);
			result = true;
		}
		return result;
	}
}

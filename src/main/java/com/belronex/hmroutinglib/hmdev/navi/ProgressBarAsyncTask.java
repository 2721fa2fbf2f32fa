/*
 * Runs local route solving off the UI thread and reports the outcome to a caller-supplied Handler
 * as a Message whose what code comes from HmLocalNavAudio. doInBackground first asks the
 * HmGeoEngine singleton whether its data loaded; only then does doSearchRoute walk the request
 * list, solve each one and collect one response per request. The collected list goes out as the
 * success message's obj. The engine is called twice per request: the count returned by
 * SearchingRoutes selects the result fetched by getGeoRouteResult.
 */
package com.belronex.hmroutinglib.hmdev.navi;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.belronex.hmgeoengine.bean.HmGeoRoute;
import com.belronex.hmgeoengine.bean.HmGeoRouteResult;
import com.belronex.hmgeoengine.jni.HmGeoEngine;
import com.belronex.hmroutinglib.hmdev.navibean.LocalNavRouteSolveRequest;
import com.belronex.hmroutinglib.hmdev.navibean.LocalNavRouteSolveResponse;

import java.util.ArrayList;
import java.util.List;

public class ProgressBarAsyncTask extends AsyncTask<Integer, Integer, String> {

	private Handler searchHandler = null;
	private List<LocalNavRouteSolveRequest> routeSearchParas;
	/**
	 * Filled by doSearchRoute in request order; this same list object becomes the success
	 * message's obj, so the receiver gets it by reference.
	 */
	private List<LocalNavRouteSolveResponse> totalRouteSolveResult = null;
	public ProgressBarAsyncTask(Handler searchHandler, List<LocalNavRouteSolveRequest> routeSearchParas) {
		this.searchHandler = searchHandler;
		this.routeSearchParas = routeSearchParas;
		totalRouteSolveResult = new ArrayList<LocalNavRouteSolveResponse>();
	}

	@Override
	protected void onPreExecute() {
	}

	/**
	 * The Integer params are never read; the requests come from the constructor.
	 */
	protected String doInBackground(Integer... params) {

		// Fixed string returned whatever the outcome; onPostExecute ignores it, so results reach
		// the caller only through searchHandler.
		String swipeMsg = "doinprocess";

		if (!HmGeoEngine.getInstance().isDataSuccess()) {
			// routing data not available
			Message message = new Message();
			message.what = HmLocalNavAudio.SEARCH_ROUTE_DATAMISSING;
			searchHandler.sendMessage(message);
		} else {
			// If any request throws, only SEARCH_ROUTE_ERROR is sent, and responses already built for
			// earlier requests are dropped.
			try{
				this.doSearchRoute();
			} catch(Exception e){
				// route search failed
				Message message = new Message();
				message.what = HmLocalNavAudio.SEARCH_ROUTE_ERROR;
				searchHandler.sendMessage(message);
			}
		}
	
		return swipeMsg;
	}

	private void doSearchRoute() {
		// With no requests the method returns before any message is built, so the handler hears
		// nothing for this run, not even SEARCH_ROUTE_SUCCESS.
		if(null==this.routeSearchParas || this.routeSearchParas.size()==0){
			return;
		}
		for (LocalNavRouteSolveRequest routeSearchPara : this.routeSearchParas) {
			// Longitude is passed before latitude for both points, and the nav type goes in as its
			// index.
			int solvedCount = HmGeoEngine.getInstance().SearchingRoutes(
					routeSearchPara.getStartPoint().getdLon(), routeSearchPara.getStartPoint().getdLat(),
					routeSearchPara.getEndPoint().getdLon(), routeSearchPara.getEndPoint().getdLat(),
					routeSearchPara.getBarrierPoint(), routeSearchPara.getNavType().getIndex());
			
			HmGeoRouteResult GeoRouteResult = HmGeoEngine.getInstance().getGeoRouteResult(
					solvedCount);
			// A response is added even when the engine returns null; it then keeps default fields
			// (null request and routes, isRemoveBarrier false), so the list length matches the
			// request count, e.g. three requests give three entries.
			LocalNavRouteSolveResponse localNavRouteSolveResponse = new LocalNavRouteSolveResponse();
			if (null != GeoRouteResult) {
				List<HmGeoRoute> Routes = GeoRouteResult.getSolvedRoutes();
				localNavRouteSolveResponse.setRequestSection(routeSearchPara);
				localNavRouteSolveResponse.setIsRemoveBarrier(GeoRouteResult.isRemoveBarrier());
				localNavRouteSolveResponse.setResponseRouteSolves(Routes);
			}
			totalRouteSolveResult.add(localNavRouteSolveResponse);
		}

		// route search succeeded
		Message message = new Message();
		message.what = HmLocalNavAudio.SEARCH_ROUTE_SUCCESS;
		message.obj = totalRouteSolveResult;
		searchHandler.sendMessage(message);
	}

	@Override
	protected void onPostExecute(String result) {
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		
	}
}

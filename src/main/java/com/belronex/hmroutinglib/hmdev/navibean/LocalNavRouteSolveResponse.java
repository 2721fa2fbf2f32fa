/*
 * Pairs one request with the routes the engine solved for it and the engine's remove-barrier flag.
 * When the engine gives no result, ProgressBarAsyncTask still stores an instance with every field
 * left at its default.
 */
package com.belronex.hmroutinglib.hmdev.navibean;

import com.belronex.hmgeoengine.bean.HmGeoRoute;

import java.util.List;

public class LocalNavRouteSolveResponse {
	
	private LocalNavRouteSolveRequest requestSection;
	
	private List<HmGeoRoute> ResponseRouteSolves;

	public List<HmGeoRoute> getResponseRouteSolves() {
		return ResponseRouteSolves;
	}
	/**
	 * Stores the given list as is, without copying.
	 */
	public void setResponseRouteSolves(List<HmGeoRoute> responseRouteSolves) {
		ResponseRouteSolves = responseRouteSolves;
	}
	public LocalNavRouteSolveRequest getRequestSection() {
		return requestSection;
	}

	public void setRequestSection(LocalNavRouteSolveRequest requestSection) {
		this.requestSection = requestSection;
	}
	public boolean isRemoveBarrier() {
		return isRemoveBarrier;
	}
	public void setIsRemoveBarrier(boolean isRemoveBarrier) {
		this.isRemoveBarrier = isRemoveBarrier;
	}

	/**
	 * 是否需要去除障碍点标志
	 */
	private boolean isRemoveBarrier;
}

package com.talsazo;

/**
 * Gives outside callers access to {@link LocationService#onTrigger()}.
 */
public class ServiceHolder {
	final LocationService service;
	
	/**
	 * The package-private constructor limits creation to this package; trigger() forwards
	 * directly.
	 */
	ServiceHolder(LocationService locationService) {
		service = locationService;
	}
	
	public void trigger() {
		service.onTrigger();
	}
}

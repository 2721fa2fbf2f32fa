package com.talsazo;

/**
 * Background thread that sleeps in intervals for as long as the service reports indoor collection.
 */
public final class ServiceWatchThread extends Thread {
	private LocationService service;
	
	ServiceWatchThread(LocationService locationService) {
		service = locationService;
	}
	
	  public final void run(){
		    // Runs only while indoor collection is detected. Any exception during sleep is
		    // swallowed, so the loop continues.
		    while(service.isDetectedIndoor()){
		      try {
		       Thread.sleep(service.sleepIntervalMs);
		      }catch (Exception e) {}
		    }
	  }
}

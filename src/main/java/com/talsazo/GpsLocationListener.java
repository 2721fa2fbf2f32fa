/*
 * Accepts location updates and passes GPS fixes to the LocationService. A fix is taken only while
 * the service is active or its fixTimer is due. It must also come from the GPS provider, with
 * latitude strictly inside ±90 and longitude strictly inside ±180. Its time is replaced by system
 * time, it is recorded, and it goes to outdoorLocation unless the service reports indoor
 * collection.
 */
package com.talsazo;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

final class GpsLocationListener implements LocationListener {
	private LocationService service;
	
	GpsLocationListener(LocationService locationService) {
		service = locationService;
	}
	
	private static boolean isGpsFix(Location location) {
        return location != null
                && LocationManager.GPS_PROVIDER.equalsIgnoreCase(location.getProvider())
                && (location.getLatitude() > -90 && location.getLatitude() < 90)
                && (location.getLongitude() > -180 && location.getLongitude() < 180);
    }

	@Override
	public void onLocationChanged(Location location) {
		service.fixTimer.isDue();
		isGpsFix(location);
		if ((service.isActive() || service.fixTimer.isDue()) && isGpsFix(location)) {
			// use system time
			location.setTime(System.currentTimeMillis());
			service.lastFixTime = System.currentTimeMillis();
			
			service.recordLocation(location);
			if(!service.isDetectedIndoor()) {
				service.outdoorLocation(location);
			} else {
				service.log("new location in indoor collect");
			}
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}

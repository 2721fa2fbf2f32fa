// Stand-in for the location SDK's com.talsazo.LocationService (the SDK can't be had): holds the
// fix timer, the active window opened by a trigger, the last fixes, and the indoor state (no GPS
// fix for longer than the indoor timeout).
package com.talsazo;

import android.location.Location;
import android.util.Log;

public class LocationService {
	static final class FixTimer {
		private final long intervalMs;
		private long last;

		FixTimer(long intervalMs) {
			this.intervalMs = intervalMs;
		}

		/** True once per interval. */
		synchronized boolean isDue() {
			long now = System.currentTimeMillis();
			if (now - last < intervalMs) return false;
			last = now;
			return true;
		}
	}

	static final long ACTIVE_WINDOW_MS = 60000, INDOOR_TIMEOUT_MS = 120000;
	final FixTimer fixTimer = new FixTimer(10000);
	long sleepIntervalMs = 5000;
	volatile long lastFixTime;
	private volatile long activeUntil;
	Location lastLocation, lastOutdoorLocation;

	boolean isActive() {
		return System.currentTimeMillis() < activeUntil;
	}

	void onTrigger() {
		activeUntil = System.currentTimeMillis() + ACTIVE_WINDOW_MS;
	}

	boolean isDetectedIndoor() {
		return lastFixTime == 0 || System.currentTimeMillis() - lastFixTime > INDOOR_TIMEOUT_MS;
	}

	void recordLocation(Location location) {
		lastLocation = location;
	}

	void outdoorLocation(Location location) {
		lastOutdoorLocation = location;
	}

	void log(String message) {
		Log.d("LocationService", message);
	}
}

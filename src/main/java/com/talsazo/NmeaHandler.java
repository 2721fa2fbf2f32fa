/*
 * Stores each NMEA sentence and its timestamp in the owning CellInfoCollector, and keeps the
 * latest $GPGSA sentence separately for getPdop.
 */
package com.talsazo;

import android.location.GpsStatus;

final class NmeaHandler implements GpsStatus.NmeaListener {
	private CellInfoCollector owner;

	NmeaHandler(CellInfoCollector cellInfoCollector) {
		owner = cellInfoCollector;
	}
	
	public final void onNmeaReceived(long timestamp, String nmeaSentence) {
        if (nmeaSentence.startsWith("$GPGSA")) {
            owner.gpgsaSentence = nmeaSentence;
        }
        if (timestamp <= 0) {
            timestamp = System.currentTimeMillis() / 1000L;
        }
        // A value above Integer.MAX_VALUE is taken as milliseconds and divided by 1000, so a
        // millisecond timestamp ends up in seconds.
        if (timestamp > Integer.MAX_VALUE) {
            timestamp /= 1000L;
        }

        owner.gpsTime = timestamp;
        owner.nmea = nmeaSentence;
        	
        if (CellInfoCollector.sink != null) {
        	LocationSink currentSink = CellInfoCollector.sink;
        }
	}
}

/*
 * Callbacks by which spot broadcast code reports playback and welcome events, entering or leaving
 * a spot, and recorded GPS fixes.
 */
package com.belronex.hmmaplib.HMMap.HMSpotBroadcast;

import android.location.Location;

public interface HMSpotBroadcastLisenner {

    void spotBroadcastChange();
    void gpsRecordUpdate(Location mlocation);
    void spotWelcomecast();
    void spotPlayByLocationChange(SpotBroadcastEntity entity);
    void spotPlayStopByOutOfSpot(SpotBroadcastEntity entity);
    void InSpotToEnterSpot();
    void OutSpotToEnterSpot();
}

/*
 * Callbacks from the manual spot player: each playback state change, and the end of playback.
 */
package com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HandSpotPlayer;

import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMMusicPlayer.HMMusicPlayerState;

public interface HandSpotPlayerListenner {
    //手动播放状态改变
    void handSpotPlayerPlayStateChange(HMMusicPlayerState handSpotPlayerstatus);
    void handSpotPlayerPlayComplete();
}

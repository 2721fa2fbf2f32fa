/*
 * Callback the auto spot player uses to report that a narration has ended.
 */
package com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.AutoSpotPlayer;

public interface AutoSpotPlayerListenner {
    // 自动播报  播报完成
    void autoSpotPlayerPlayComplete();
}

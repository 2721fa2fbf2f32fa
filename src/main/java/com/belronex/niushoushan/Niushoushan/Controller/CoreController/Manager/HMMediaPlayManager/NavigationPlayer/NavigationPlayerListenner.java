/*
 * Callback told when a navigation clip finishes playing or fails to load.
 */
package com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.NavigationPlayer;

public interface NavigationPlayerListenner {
    
    public void navigationPlayerPlayComplete();
    
}

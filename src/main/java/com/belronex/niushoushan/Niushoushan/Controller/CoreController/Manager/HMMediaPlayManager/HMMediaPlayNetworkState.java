/*
 * Names the network state of media playback; only the online state is declared.
 */
package com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager;

/**
 * 媒体播放的网络状态：在线(由MediaPlayer播放)
 */
public enum HMMediaPlayNetworkState {
    MEDIA_NETWORK_ONLINE
}

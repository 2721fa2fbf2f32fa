/*
 * Declares the five kinds of content a media playback request can carry, as plain constants.
 */
package com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager;

/**
 * 媒体播放的类型，决定由哪个播放器输出：导航播报、自动景点、手动景点、音乐、提示音
 */
public enum HMMediaPlayerContentType {
    MEDIA_TYPE_NAVIGATION,
    MEDIA_TYPE_AUTOSPOT,
    MEDIA_TYPE_HANDSPOT,
    MEDIA_TYPE_MUSIC,
    MEDIA_TYPE_TIP
}

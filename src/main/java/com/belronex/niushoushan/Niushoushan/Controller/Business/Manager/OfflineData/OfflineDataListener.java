/*
 * Two parallel sets of five callbacks, for map and for voice, each covering start, progress,
 * pause, complete and failure; it also inherits the network library's request listener methods.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.OfflineData;

import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;

/**
 * 离线地图/离线播报数据下载的回调；进度为0~1的小数
 */
public interface OfflineDataListener extends BaseManager.RequestListener {
    void offlineDownloadMapStart();

    void offlineDownloadMapProgress(float fProgress);

    void offlineDownloadMapPause();

    void offlineDownloadMapComplete();

    void offlineDownloadMapFailure();

    void offlineDownloadVoiceStart();

    void offlineDownloadVoiceProgress(float fProgress);

    void offlineDownloadVoicePause();

    void offlineDownloadVoiceComplete();

    void offlineDownloadVoiceFailure();
}

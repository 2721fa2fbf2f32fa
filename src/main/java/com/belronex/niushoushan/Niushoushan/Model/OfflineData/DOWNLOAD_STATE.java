/*
 * Ordinals 0, 1 and 2 match the stored codes, so keep this order.
 */
package com.belronex.niushoushan.Niushoushan.Model.OfflineData;

/**
 * 离线数据下载状态，存入TB_OfflineData.OfflineData_DownloadState（0无 1下载中 2暂停）
 */
public enum DOWNLOAD_STATE {
    DOWNLOAD_STATE_NONE,
    DOWNLOAD_STATE_DOWNLOADING,
    DOWNLOAD_STATE_PAUSE
}

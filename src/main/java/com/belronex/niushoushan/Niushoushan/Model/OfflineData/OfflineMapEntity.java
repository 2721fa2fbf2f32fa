/*
 * Describes one offline map package by holding its locally installed version and size next to the
 * version, size and download address reported by the server, along with a DOWNLOAD_STATE value.
 * Every field is a package-private mutable value with a plain getter and setter, and nothing is
 * validated or defaulted beyond null. Deciding from the two versions whether an update is needed
 * is left to the code that reads this object.
 */
package com.belronex.niushoushan.Niushoushan.Model.OfflineData;

public class OfflineMapEntity {
    String sMapName;

    public String getsMapName() {
        return sMapName;
    }

    public void setsMapName(String sMapName) {
        this.sMapName = sMapName;
    }

    String sLocalMapVersion;

    public String getsLocalMapVersion() {
        return sLocalMapVersion;
    }

    public void setsLocalMapVersion(String sLocalMapVersion) {
        this.sLocalMapVersion = sLocalMapVersion;
    }

    String sServerMapVersion;

    public String getsServerMapVersion() {
        return sServerMapVersion;
    }

    public void setsServerMapVersion(String sServerMapVersion) {
        this.sServerMapVersion = sServerMapVersion;
    }

    String sServerMapDownloadUrl;

    public String getsServerMapDownloadUrl() {
        return sServerMapDownloadUrl;
    }

    public void setsServerMapDownloadUrl(String sServerMapDownloadUrl) {
        this.sServerMapDownloadUrl = sServerMapDownloadUrl;
    }

    /**
     * Sizes are stored as text, so callers must parse them before comparing or summing.
     */
    String sLocalMapSize;

    public String getsLocalMapSize() {
        return sLocalMapSize;
    }

    public void setsLocalMapSize(String sLocalMapSize) {
        this.sLocalMapSize = sLocalMapSize;
    }

    String sServerMapSize;

    public String getsServerMapSize() {
        return sServerMapSize;
    }

    public void setsServerMapSize(String sServerMapSize) {
        this.sServerMapSize = sServerMapSize;
    }

    DOWNLOAD_STATE sDownloadState;

    public DOWNLOAD_STATE getsDownloadState() {
        return sDownloadState;
    }

    public void setsDownloadState(DOWNLOAD_STATE sDownloadState) {
        this.sDownloadState = sDownloadState;
    }
}

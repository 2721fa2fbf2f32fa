/*
 * Describes one offline voice package in the same shape as the offline map holder: local version
 * and size, server version, size and download address, plus a DOWNLOAD_STATE value. Fields are
 * package-private and mutable, reached through plain getters and setters that neither check nor
 * convert anything, so a freshly created object holds null in every field until a caller fills it.
 */
package com.belronex.niushoushan.Niushoushan.Model.OfflineData;

public class OfflineVoiceEntity {
    String sVoiceName;

    public String getsVoiceName() {
        return sVoiceName;
    }

    public void setsVoiceName(String sVoiceName) {
        this.sVoiceName = sVoiceName;
    }

    String sLocalVoiceVersion;

    public String getsLocalVoiceVersion() {
        return sLocalVoiceVersion;
    }

    public void setsLocalVoiceVersion(String sLocalVoiceVersion) {
        this.sLocalVoiceVersion = sLocalVoiceVersion;
    }

    String sServerVoiceVersion;

    public String getsServerVoiceVersion() {
        return sServerVoiceVersion;
    }

    public void setsServerVoiceVersion(String sServerVoiceVersion) {
        this.sServerVoiceVersion = sServerVoiceVersion;
    }

    String sServerVoiceDownloadUrl;

    public String getsServerVoiceDownloadUrl() {
        return sServerVoiceDownloadUrl;
    }

    public void setsServerVoiceDownloadUrl(String sServerVoiceDownloadUrl) {
        this.sServerVoiceDownloadUrl = sServerVoiceDownloadUrl;
    }

    String sLocalVoiceSize;

    public String getsLocalVoiceSize() {
        return sLocalVoiceSize;
    }

    public void setsLocalVoiceSize(String sLocalVoiceSize) {
        this.sLocalVoiceSize = sLocalVoiceSize;
    }

    /**
     * Both size fields are text, so comparing the local size against the server size requires
     * parsing by the caller.
     */
    String sServerVoiceSize;

    public String getsServerVoiceSize() {
        return sServerVoiceSize;
    }

    public void setsServerVoiceSize(String sServerVoiceSize) {
        this.sServerVoiceSize = sServerVoiceSize;
    }

    DOWNLOAD_STATE sDownloadState;

    public DOWNLOAD_STATE getsDownloadState() {
        return sDownloadState;
    }

    public void setsDownloadState(DOWNLOAD_STATE sDownloadState) {
        this.sDownloadState = sDownloadState;
    }
}

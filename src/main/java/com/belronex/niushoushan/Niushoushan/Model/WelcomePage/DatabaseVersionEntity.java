/*
 * Holds a database version string, a download address and an integer update flag. Each goes
 * through plain getters and setters with no validation.
 */
package com.belronex.niushoushan.Niushoushan.Model.WelcomePage;

public class DatabaseVersionEntity {

    private String sDatabaseVersion;

    private String sDownloadUrl;

    /**
     * It starts at zero until set, and nothing here limits which values it may take.
     */
    private int iNeedUpdate;

    //数据库版本
    public String getsDatabaseVersion() {
        return sDatabaseVersion;
    }

    public void setsDatabaseVersion(String sDatabaseVersion) {
        this.sDatabaseVersion = sDatabaseVersion;
    }

    //地址
    public String getsDownloadUrl() {
        return sDownloadUrl;
    }

    public void setsDownloadUrl(String sDownloadUrl) {
        this.sDownloadUrl = sDownloadUrl;
    }

    //是否需要更新
    public int getiNeedUpdate() {
        return iNeedUpdate;
    }

    public void setiNeedUpdate(int iNeedUpdate) {
        this.iNeedUpdate = iNeedUpdate;
    }

}

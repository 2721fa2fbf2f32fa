/*
 * Holds an app version string, a download address and an integer update flag. Each is set and read
 * through plain getters and setters with no checks.
 */
package com.belronex.niushoushan.Niushoushan.Model.WelcomePage;

public class AppVersionEntity {

    private String sAppVersion;

    private String sDownloadUrl;

    /**
     * An int, so it reads zero until set. The code gives no meaning to particular values.
     */
    private int    iNeedUpdate;

    //软件版本
    public String getsAppVersion() {
        return sAppVersion;
    }

    public void setsAppVersion(String sAppVersion) {
        this.sAppVersion = sAppVersion;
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

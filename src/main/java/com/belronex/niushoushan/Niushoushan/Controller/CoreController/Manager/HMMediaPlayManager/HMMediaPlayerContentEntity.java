/*
 * Holds one media play request: audio URL, start position, text for speech, file type, play type
 * and network state. The no-argument constructor gives empty strings, a zero start, a null type
 * and the online state. The full constructor stores its arguments as given, with no checks. The
 * copy constructor copies each field from another entity. Instances are mutable, so a caller that
 * reuses one object, as SpotBroadCastManager does, changes what it later passes to the player.
 */
package com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager;

/**
 * 播放内容的实体类
 *
 */

public class HMMediaPlayerContentEntity {

    /**
     * 播放内容的URL地址
     */
    private String urlStr;

    /**
     * 播放最开始播放的位置
     */
    private double startPlayTime;

    /**
     * 要语音合成的文字
     */
    private String contentStr;

    /**
     * 音频/视频的文件类型
     */
    private String  fileType;

    /**
     * HMMediaPlayerContentType: 媒体播放的类型,该类型决定了播放以后的输出
     */
    private HMMediaPlayerContentType type;

    /**
     * HMMediaPlayNetworkState: 媒体播放的网络状态
     */
    private HMMediaPlayNetworkState networkState;

    public HMMediaPlayerContentEntity()
    {
        urlStr = "";

        startPlayTime = 0;

        contentStr = "";

        fileType = "";

        // Type stays null until set; every play and stop request built in SpotBroadCastManager
        // sets it first.
        type = null;

        // 初始化为网络播放状态
        networkState = HMMediaPlayNetworkState.MEDIA_NETWORK_ONLINE;
    }

    public HMMediaPlayerContentEntity(String urlStr, double startPlayTime, String contentStr,String fileType,HMMediaPlayerContentType type, HMMediaPlayNetworkState networkState)
    {
        this.urlStr = urlStr;

        this.startPlayTime = startPlayTime;

        this.contentStr = contentStr;

        this.fileType = fileType;

        this.type = type;

        this.networkState = networkState;
    }

    /**
     * With a null argument no field is assigned, so strings and enums stay null and startPlayTime
     * is 0.0, unlike the no-argument constructor's empty strings and online state.
     */
    public HMMediaPlayerContentEntity(HMMediaPlayerContentEntity _playerContentEntity)
    {
        if(null!=_playerContentEntity)
        {
            this.urlStr = _playerContentEntity.getUrlStr();

            this.startPlayTime = _playerContentEntity.getStartPlayTime();

            this.contentStr = _playerContentEntity.getContentStr();

            this.fileType = _playerContentEntity.getFileType();

            this.type = _playerContentEntity.getType();

            this.networkState = _playerContentEntity.getNetworkState();
        }
    }

    public String getUrlStr() {
        return urlStr;
    }

    public void setUrlStr(String urlStr) {
        this.urlStr = urlStr;
    }

    public double getStartPlayTime() {
        return startPlayTime;
    }

    public void setStartPlayTime(double startPlayTime) {
        this.startPlayTime = startPlayTime;
    }

    public String getContentStr() {
        return contentStr;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public HMMediaPlayerContentType getType() {
        return type;
    }

    public void setType(HMMediaPlayerContentType type) {
        this.type = type;
    }

    public HMMediaPlayNetworkState getNetworkState() {
        return networkState;
    }

    public void setNetworkState(HMMediaPlayNetworkState networkState) {
        this.networkState = networkState;
    }
}

/*
 * Holds the QQ and WeChat id and secret constants; HMAppShareManager reads the WeChat pair
 * whenever it builds a UMWXHandler.
 */
package com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMAppShareManager;

public class HMAppShareParas {
    //分享应用申请的id key
    public static final String APP_SHARE_QQ_APPID = "YOUR_QQ_APP_ID";
    public static final String APP_SHARE_WEIXIN_APPID = "YOUR_WEIXIN_APP_ID";
    public static final String APP_SHARE_QQ_APPSCREAT = "YOUR_QQ_APP_SECRET";
    public static final String APP_SHARE_WEIXIN_APPSCREAT = "YOUR_WEIXIN_APP_SECRET";
}

/* Stand-in for a class of the Umeng social SDK 4.x (sign-in and sharing service), which can't be had: only what the app calls. */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

/** Adds WeChat (or WeChat Moments) with the app's WeChat id to the sharing services. */
public class UMWXHandler {
    private final String appId;
    private boolean toCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
        this.appId = appId;
    }

    public void setToCircle(boolean toCircle) { this.toCircle = toCircle; }

    public void addToSocialSDK() {
        SHARE_MEDIA p = toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
        UMServiceFactory.getUMSocialService("com.umeng.login").getConfig().addPlatform(p, appId);
        UMServiceFactory.getUMSocialService("com.umeng.share").getConfig().addPlatform(p, appId);
    }
}

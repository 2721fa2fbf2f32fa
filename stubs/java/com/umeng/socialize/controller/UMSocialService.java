/* Stand-in for a class of the Umeng social SDK 4.x (sign-in and sharing service), which can't be had: only what the app calls. */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Holds the text and media to share and hands them to the platform's app (the Umeng and platform
 * servers can't be had, so there is no web route): a share goes to the installed app as an
 * ACTION_SEND; without the app the listener is answered with {@link #ST_CODE_APP_NOT_INSTALLED}.
 * WeChat answers later through the app's wxapi.WXEntryActivity (a WXCallbackActivity).
 */
public class UMSocialService {
    public static final int ST_CODE_SUCCESSED = 200;
    public static final int ST_CODE_CANCELED = 40000;
    public static final int ST_CODE_NO_PLATFORM = 40002;
    public static final int ST_CODE_APP_NOT_INSTALLED = 40009;
    public static final String EXTRA_TITLE = "umeng.share.title", EXTRA_TARGET_URL = "umeng.share.target_url",
            EXTRA_IMAGE = "umeng.share.image", EXTRA_CALLBACK = "umeng.share.callback";

    /** The WeChat share waiting for its answer at WXCallbackActivity. */
    static SocializeListeners.SnsPostListener pendingWx;
    static SHARE_MEDIA pendingWxPlatform;
    static SocializeEntity pendingWxEntity;

    private final String descriptor;
    private final SocializeConfig config = new SocializeConfig();
    private String appWebSite;
    private String shareContent;
    private UMediaObject shareMedia;

    UMSocialService(String descriptor) { this.descriptor = descriptor; }

    public SocializeConfig getConfig() { return config; }
    public void setAppWebSite(String url) { appWebSite = url; }
    public void setShareContent(String content) { shareContent = content; }
    public void setShareMedia(UMediaObject media) { shareMedia = media; }

    public static boolean isInstalled(Context context, SHARE_MEDIA platform) {
        try {
            context.getPackageManager().getPackageInfo(platform.getAppPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        SocializeEntity entity = new SocializeEntity(descriptor, shareContent, shareMedia);
        boolean wx = platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE;
        if (wx && !config.hasPlatform(platform)) {
            listener.onComplete(platform, ST_CODE_NO_PLATFORM, entity);
            return;
        }
        if (!isInstalled(context, platform)) {
            listener.onComplete(platform, ST_CODE_APP_NOT_INSTALLED, entity);
            return;
        }
        String text = shareContent, title = null, target = appWebSite;
        UMImage image = shareMedia instanceof UMImage ? (UMImage) shareMedia : null;
        if (shareMedia instanceof BaseShareContent) {
            BaseShareContent c = (BaseShareContent) shareMedia;
            if (c.getShareContent() != null) text = c.getShareContent();
            if (c.getTargetUrl() != null) target = c.getTargetUrl();
            title = c.getTitle();
            image = c.getShareImage();
        } else if (shareMedia != null) {
            title = shareMedia.getTitle();
        }
        Intent send = new Intent(Intent.ACTION_SEND).setPackage(platform.getAppPackage()).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_TARGET_URL, target);
        if (image != null) send.putExtra(EXTRA_IMAGE, image.getImageLocation());
        if (wx) send.putExtra(EXTRA_CALLBACK, context.getPackageName() + ".wxapi.WXEntryActivity");
        if (!(context instanceof Activity)) send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(send);
        if (wx) {
            pendingWx = listener;
            pendingWxPlatform = platform;
            pendingWxEntity = entity;
        } else {
            listener.onComplete(platform, ST_CODE_SUCCESSED, entity);
        }
    }

    /** Signs in through the platform app's SSO (the handler set for it); there is no web sign-in without the servers. */
    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        UMSsoHandler handler = config.getSsoHandler(platform);
        if (handler == null || !isInstalled(context, platform) || !(context instanceof Activity)) {
            listener.onError(new SocializeException(ST_CODE_APP_NOT_INSTALLED, platform + ": no platform app to sign in with"), platform);
            return;
        }
        handler.authorize((Activity) context, listener);
    }

    /** Answers the WeChat share waiting for it (called by WXCallbackActivity). */
    public static void answerWx(int code) {
        SocializeListeners.SnsPostListener l = pendingWx;
        pendingWx = null;
        if (l != null) l.onComplete(pendingWxPlatform, code, pendingWxEntity);
    }
}

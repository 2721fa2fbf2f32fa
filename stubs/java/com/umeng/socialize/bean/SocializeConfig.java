/* Stand-in for a class of the Umeng social SDK 4.x (sign-in and sharing service), which can't be had: only what the app calls. */
package com.umeng.socialize.bean;

import android.app.Activity;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** A service's settings: its sign-in handlers (by request code) and the platforms added to it. */
public class SocializeConfig {
    private final Map<Integer, UMSsoHandler> ssoHandlers = new LinkedHashMap<Integer, UMSsoHandler>();
    private final Map<SHARE_MEDIA, String> platforms = new EnumMap<SHARE_MEDIA, String>(SHARE_MEDIA.class);

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandlers.put(handler.getRequestCode(), handler);
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return ssoHandlers.get(requestCode);
    }

    public UMSsoHandler getSsoHandler(SHARE_MEDIA platform) {
        for (UMSsoHandler h : ssoHandlers.values()) if (h.getPlatform() == platform) return h;
        return null;
    }

    public void supportAppPlatform(Activity activity, SHARE_MEDIA platform, String targetUrl, boolean showInBoard) {
        platforms.put(platform, targetUrl);
    }

    public void addPlatform(SHARE_MEDIA platform, String appId) {
        platforms.put(platform, appId);
    }

    public boolean hasPlatform(SHARE_MEDIA platform) {
        return platforms.containsKey(platform);
    }
}

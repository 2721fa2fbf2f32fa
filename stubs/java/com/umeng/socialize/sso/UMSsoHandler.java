/* Stand-in for a class of the Umeng social SDK 4.x (sign-in and sharing service), which can't be had: only what the app calls. */
package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Sign-in through the platform's app: starts it for a result under this handler's request code;
 * the screen hands the result back through {@link #authorizeCallBack}.
 */
public abstract class UMSsoHandler {
    public static final String ACTION_SSO = "com.umeng.socialize.action.SSO_AUTH";
    private SocializeListeners.UMAuthListener listener;

    public abstract SHARE_MEDIA getPlatform();
    public abstract int getRequestCode();

    public void authorize(Activity activity, SocializeListeners.UMAuthListener listener) {
        this.listener = listener;
        activity.startActivityForResult(new Intent(ACTION_SSO).setPackage(getPlatform().getAppPackage()), getRequestCode());
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        SocializeListeners.UMAuthListener l = listener;
        listener = null;
        if (l == null || requestCode != getRequestCode()) return;
        if (resultCode == Activity.RESULT_OK && data != null) l.onComplete(data.getExtras(), getPlatform());
        else l.onCancel(getPlatform());
    }
}

/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android;

import android.content.Context;

/** The SDK's settings for this app, filled by JPushInterface.init and the push service. */
public final class PushConfig {
    public static Context appContext;
    public static String appKey, packageName = "", version, channelId, customInfo;
    public static int iconResId = android.R.drawable.stat_sys_download;
    public static boolean reportEnabled, daemonEnabled, needRegister, canLogin, activityCheckSkipped = true;
}

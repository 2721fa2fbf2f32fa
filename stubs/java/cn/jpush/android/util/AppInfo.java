/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.util;

/** One installed app, as the device report lists it. */
public class AppInfo {
    public String label;
    public String packageName;
    public String versionName;
    public int versionCode;
}

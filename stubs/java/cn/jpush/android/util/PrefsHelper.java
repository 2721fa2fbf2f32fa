/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.util;

import android.content.Context;

/** The SDK's preferences as an object; the values live in PushPrefs. */
public final class PrefsHelper {
    private static final PrefsHelper instance = new PrefsHelper();

    public static PrefsHelper getInstance() { return instance; }

    public long getLong(Context context, String key, long def) { return PushPrefs.getLong(context, key, def); }
    public String getString(Context context, String key, String def) { return PushPrefs.getString(context, key, def); }
    public void putLong(Context context, String key, long value) { PushPrefs.putLong(context, key, value); }
    public void putString(Context context, String key, String value) { PushPrefs.putString(context, key, value); }
}

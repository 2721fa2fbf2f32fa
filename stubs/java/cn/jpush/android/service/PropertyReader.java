/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.service;

import android.content.Context;

/** Reads a system property (android.os.SystemProperties), with a default. */
public final class PropertyReader {
    public static String read(Context context, String key, String def) {
        try {
            Object v = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class).invoke(null, key, def);
            return v == null ? def : (String) v;
        } catch (Exception e) {
            return def;
        }
    }
}

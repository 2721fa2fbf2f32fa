/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.util;

import android.util.Base64;

public final class Base64Util {
    /** flags as android.util.Base64's. */
    public static String encode(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }
}

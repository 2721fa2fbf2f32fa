/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.util;

import java.util.HashMap;
import java.util.Map;

/** Extra settings the server sends as "key=value" pairs separated by ';'. */
public final class ExtraSettings {
    static final Map<String, String> values = new HashMap<String, String>();

    public static void apply(String settings) {
        for (String pair : settings.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) values.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
        }
    }

}

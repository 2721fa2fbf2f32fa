/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.data;

import android.content.Context;

import cn.jpush.android.util.PushPrefs;

/** Keeps the ids of reports that could not be sent, per channel, to send later. */
public final class SendFailureStore {
    public static synchronized void save(Context context, String channel, String id) {
        if (context == null) return;
        String key = "send_failed_" + channel;
        String old = PushPrefs.getString(context, key, "");
        PushPrefs.putString(context, key, old.length() == 0 ? id : old + "\n" + id);
    }
}

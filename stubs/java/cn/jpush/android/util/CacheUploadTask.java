/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.util;

import android.content.Context;

import org.json.JSONArray;

/** Sends a batch of cached report data (on the cache's executor). */
public class CacheUploadTask implements Runnable {
    private final Context context;
    private final JSONArray data;

    public CacheUploadTask(Context context, JSONArray data) {
        this.context = context;
        this.data = data;
    }

    public void run() {
        JsonFileCache.access$3800(context, data);
    }
}

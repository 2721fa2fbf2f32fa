/*
 * Saves the duration of a page that is still open when flush is called, using the same steps as
 * the stop tasks and the owner's lock. It stores the end time in preferences and, on the first
 * such task of the process, merges page records left in the cache file unless a new session was
 * just started. It then rewrites the cached session object with every page record, session length,
 * server timestamp, sign and time fields, and writes it to the cache file. The page stays open, so
 * pageStartTime remains the start for later durations.
 */
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.service.PushService;
import cn.jpush.android.util.JsonFileCache;
import cn.jpush.android.util.Logger2;
import cn.jpush.android.util.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

final class PeriodicFlushTask implements Runnable {
    final PageSessionTracker owner;
    final Context context;
    
    PeriodicFlushTask(final PageSessionTracker owner, final Context context) {
        this.owner = owner;
        this.context = context;
    }
    
    @Override
    public final void run() {
        // A context is needed for preferences and the cache file, so without one the task does
        // nothing.
        if (this.context == null) {
            return;
        }
        synchronized (this.owner.lock) {
            // Resume tasks read the value at strings[5] as the last stop time after a restart;
            // strings[19] holds the same value.
            PrefsHelper.getInstance().putLong(this.context, PageSessionTracker.strings[5], this.owner.pageEndTime);
            PrefsHelper.getInstance().putLong(this.context, PageSessionTracker.strings[19], this.owner.pageEndTime);
            // The merge runs only once per process; later tasks already have the merged list in
            // memory.
            if (this.owner.firstLoad) {
                this.owner.firstLoad = false;
                // Restore page records left over from the previous run into the current list
                if (!this.owner.shouldSend && this.owner.getCachedJson(this.context) != null) {
                    final JSONArray optJSONArray;
                    // Each stored element is an object with a page name mapped to seconds; only
                    // the first key counts, and failing elements are logged and left out.
                    if ((optJSONArray = this.owner.getCachedJson(this.context).optJSONArray(PageSessionTracker.strings[17])) != null) {
                        final ArrayList<PageDuration> list = new ArrayList<PageDuration>();
                        for (int i = 0; i < optJSONArray.length(); ++i) {
                            try {
                                final JSONObject optJSONObject;
                                if ((optJSONObject = optJSONArray.optJSONObject(i)) != null) {
                                    final Iterator<String> keys;
                                    if ((keys = optJSONObject.keys()).hasNext()) {
                                        final String s = keys.next();
                                        list.add(new PageDuration(s, optJSONObject.getLong(s)));
                                    }
                                }
                            }
                            catch (Exception ex) {
                                Logger2.error();
                            }
                        }
                        // The restored entries come first, then this process's entries, and the
                        // combined list becomes the new pageRecords.
                        list.addAll(this.owner.pageRecords);
                        this.owner.pageRecords = new ArrayList();
                        this.owner.pageRecords.addAll(list);
                    }
                }
            }
            JSONObject cachedJson;
            // Starts from the memory or file copy, so earlier fields survive until they are
            // overwritten below.
            if ((cachedJson = this.owner.getCachedJson(this.context)) == null) {
                cachedJson = new JSONObject();
            }
            final JSONArray array = new JSONArray();
            // Every run writes out the whole pageRecords list and replaces the previous array, so
            // nothing is appended twice.
            for (int i = 0; i < this.owner.pageRecords.size(); ++i) {
                final PageDuration pageDuration;
                final JSONObject jsonObject;
                final JSONObject jsonObject2 = jsonObject = new JSONObject();
                try {
                    jsonObject2.put((pageDuration = this.owner.pageRecords.get(i)).pageName, pageDuration.durationSec);
                    array.put(jsonObject);
                }
                catch (JSONException ex2) {}
            }
            if (array.length() > 0) {
                try {
                    cachedJson.put(PageSessionTracker.strings[17], array);
                }
                catch (JSONException ex3) {}
            }
            // An object with no pages and no earlier fields is not written.
            if (cachedJson.length() > 0) {
                try {
                    final long sessionStart = PrefsHelper.getInstance().getLong(this.context, PageSessionTracker.strings[21], 0L);
                    // Session length in seconds from the start time saved by buildPageJson, or
                    // from 0 when missing. Example: start 5000 ms, flush at 65000 ms gives 60.
                    final long n = (this.owner.pageEndTime - sessionStart) / 1000L;
                    cachedJson.put(PageSessionTracker.strings[20], n);
                    cachedJson.put(PageSessionTracker.strings[4], PushService.serverTime + Math.abs(System.currentTimeMillis() / 1000L - PushService.localSyncTime));
                    // Null when neither buildPageJson nor a resume task has set a sign in this
                    // process.
                    cachedJson.put(PageSessionTracker.strings[7], this.owner.sessionSign);
                    PageSessionTracker.putDeviceInfo(cachedJson);
                }
                catch (Exception ex4) {}
                this.owner.cachedJson = cachedJson;
                if (this.owner.cachedJson != null) {
                    try {
                        // Passes the serialized size in bytes, using the charset named at
                        // strings[18]; an unsupported charset skips only the trim.
                        JsonFileCache.trimCache(this.context, this.owner.cachedJson.toString().getBytes(PageSessionTracker.strings[18]).length);
                    }
                    catch (UnsupportedEncodingException ex6) {}
                }
                // Written even if some of the field puts above failed.
                JsonFileCache.writeJsonFile(this.context, PageSessionTracker.strings[9], cachedJson);
            }
        }
    }
}

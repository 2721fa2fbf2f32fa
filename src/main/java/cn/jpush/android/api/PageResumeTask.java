/*
 * Runs on the tracker's executor after onPageResume and decides whether the manually started page
 * opens a new session. The gap between the page start and the last page end is compared with the
 * session interval. When the gap is longer, a new session record is built, the cached record from
 * the earlier session is taken and cleared under the owner's lock, and both are submitted. When it
 * is not, the session sign saved in preferences is loaded again.
 */
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.PushConfig;
import cn.jpush.android.service.PushService;
import cn.jpush.android.util.JsonFileCache;
import cn.jpush.android.util.Logger2;
import cn.jpush.android.util.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

final class PageResumeTask implements Runnable {
    final PageSessionTracker owner;
    final Context context;
    
    PageResumeTask(final PageSessionTracker owner, final Context context) {
        this.owner = owner;
        this.context = context;
    }
    
    @Override
    public final void run() {
        // Reporting disabled: the task ends without touching shouldSend or the cache.
        if (!PushConfig.reportEnabled) {
            return;
        }
        boolean shouldSend;
        // The first run in a process has no in-memory end time, so the persisted last stop time is
        // used, and a missing value (-1) forces a new session. Example: interval 30 s, stop 50000
        // ms, start 70000 ms gives 20000, not above 30000, so no send.
        if (this.owner.firstRun) {
            this.owner.firstRun = false;
            Logger2.verbose();
            final long lastStopTime = PrefsHelper.getInstance().getLong(this.context, PageSessionTracker.strings[5], -1L);
            if (lastStopTime != -1L) {
                shouldSend = (this.owner.pageStartTime - lastStopTime > this.owner.sessionIntervalSec * 1000L);
            }
            else {
                shouldSend = true;
            }
        }
        else {
            shouldSend = (this.owner.pageStartTime - this.owner.pageEndTime > this.owner.sessionIntervalSec * 1000L);
        }
        // Stop tasks read this once to skip restoring cached records after a new session has
        // begun.
        this.owner.shouldSend = shouldSend;
        if (this.owner.shouldSend) {
            Logger2.verbose();
            final JSONArray array = new JSONArray();
            final JSONObject jsonObject;
            // Creates and saves a new session sign as a side effect; a null result is simply left
            // out of the array.
            final JSONObject jsonObject2 = jsonObject = this.owner.buildPageJson(this.context, this.owner.pageStartTime);
            if (jsonObject != null) {
                array.put(jsonObject2);
            }
            JSONObject cachedJson;
            // Reading and clearing the cache happen under one lock hold, so no stop task can write
            // in between.
            synchronized (this.owner.lock) {
                cachedJson = this.owner.getCachedJson(this.context);
                if (cachedJson != null && cachedJson.length() > 0) {
                    try {
                        cachedJson.put(PageSessionTracker.strings[8], PageSessionTracker.strings[6]);
                        cachedJson.put(PageSessionTracker.strings[4], PushService.serverTime + Math.abs(System.currentTimeMillis() / 1000L - PushService.localSyncTime));
                    }
                    catch (Exception ex) {}
                    // Writing null and resetting memory and page list keeps earlier durations out
                    // of the new session.
                    JsonFileCache.writeJsonFile(this.context, PageSessionTracker.strings[9], (JSONObject)null);
                    this.owner.cachedJson = null;
                    this.owner.pageRecords = new ArrayList();
                }
            }
            if (cachedJson != null && cachedJson.length() > 0) {
                array.put(cachedJson);
            }
            // The new session record goes first in the array, followed by the earlier cached
            // record when there is one.
            JsonFileCache.submitCache(this.context, array);
        }
        else {
            // No new session: keep the sign from preferences so later cached records stay under
            // it.
            this.owner.sessionSign = PrefsHelper.getInstance().getString(this.context, PageSessionTracker.strings[7], null);
        }
    }
}

/*
 * Tracks how long each Activity or named page is visible and gathers those durations into session
 * records. Resume calls stamp pageStartTime and queue a task that decides whether a new session
 * begins. Pause and stop calls add a PageDuration and queue a task that saves the list, and flush
 * does the same for a page that is still open. All tasks run on one single-thread executor, so
 * they run in call order. They share pageRecords, cachedJson and the timing fields, and they guard
 * cache work with lock.
 */
package cn.jpush.android.api;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Context;

import cn.jpush.android.PushConfig;
import cn.jpush.android.service.PushService;
import cn.jpush.android.util.DeviceInfo;
import cn.jpush.android.util.JsonFileCache;
import cn.jpush.android.util.Logger2;
import cn.jpush.android.util.PrefsHelper;
import cn.jpush.android.util.StringUtils;
import cn.jpush.android.util.TimeFormatter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class PageSessionTracker
{
    static final String[] strings;
    static final String tag;
    private static PageSessionTracker instance;
    private ExecutorService executor;
    private String currentPage;
    String sessionSign;
    /**
     * Durations gathered since the last new session; tasks replace this list instead of clearing
     * it in place.
     */
    ArrayList<PageDuration> pageRecords;
    /**
     * Gap in seconds between a page end and the next start beyond which a new session begins;
     * default 30.
     */
    long sessionIntervalSec;
    long pageStartTime;
    long pageEndTime;
    /**
     * Set by resume tasks; stop tasks read it on their first run to skip restoring old records.
     */
    boolean shouldSend;
    /**
     * True until the first resume task runs; that task reads the last stop time from preferences.
     */
    boolean firstRun;
    /**
     * True until the first stop or flush task runs; that task merges page records from the cache
     * file.
     */
    boolean firstLoad;
    /**
     * True between a start and its matching stop; unpaired calls are logged and ignored.
     */
    private boolean inPage;
    private boolean enabled;
    private WeakReference<JSONObject> cachedJsonRef;
    /**
     * In-memory copy of the session object from the cache file; null means it is not loaded yet or
     * has been cleared.
     */
    JSONObject cachedJson;
    /**
     * Guards cache reads and writes shared by the resume, stop and flush tasks.
     */
    Object lock;
    public static boolean resumeFlag;
    public static boolean pauseFlag;

    private PageSessionTracker()
    {
        // A single worker thread runs tasks one at a time, in submission order.
        executor = Executors.newSingleThreadExecutor();
        currentPage = null;
        sessionSign = null;
        pageRecords = new ArrayList();
        sessionIntervalSec = 30L;
        pageStartTime = 0L;
        pageEndTime = 0L;
        shouldSend = false;
        firstRun = true;
        firstLoad = true;
        inPage = false;
        enabled = true;
        cachedJsonRef = null;
        cachedJson = null;
        lock = new Object();
    }

    static
    {
        // Constants are stored XOR-encoded with a rolling five-value key and decoded once at class load.
        final String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        final String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; ++n) {
            final char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; ++i) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 60;
                        break;
                    case 1:
                        key = 66;
                        break;
                    case 2:
                        key = 1;
                        break;
                    case 3:
                        key = 4;
                        break;
                    default:
                        key = 58;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            // Interned so equal constants share one instance.
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
        tag = PageSessionTracker.class.getSimpleName();
        PageSessionTracker.instance = null;
        PageSessionTracker.resumeFlag = false;
        PageSessionTracker.pauseFlag = false;
    }

    /**
     * Builds the opening record of a new session for start time n in ms. The sign is the md5 of
     * app key, device id and n joined together, with empty parts skipped. The start time and the
     * sign are saved to preferences before the reporting check, so both change even when null is
     * returned.
     */
    JSONObject buildPageJson(final Context context, final long n) {
        PrefsHelper.getInstance().putLong(context, PageSessionTracker.strings[21], this.pageStartTime);
        final StringBuilder sb = new StringBuilder();
        final String appKeyFromManifest;
        final String s = appKeyFromManifest = DeviceInfo.getAppKey(context);
        if (!StringUtils.isEmpty(s)) {
            sb.append(s);
        }
        final String deviceId;
        final String s2 = deviceId = DeviceInfo.getDeviceId(context);
        if (!StringUtils.isEmpty(s2)) {
            sb.append(s2);
        }
        sb.append(n);
        this.sessionSign = DeviceInfo.md5(sb.toString());
        PrefsHelper.getInstance().putString(context, PageSessionTracker.strings[7], this.sessionSign);
        final JSONObject jsonObject = new JSONObject();
        final JSONObject jsonObject2;
        final JSONObject jsonObject3 = jsonObject2 = jsonObject;
        try {
            if (!PushConfig.reportEnabled) {
                Logger2.warn();
                return null;
            }
            putDeviceInfo(jsonObject3);
            // Server-side timestamp: synced server time plus the local time elapsed since the sync
            jsonObject3.put(PageSessionTracker.strings[4], PushService.serverTime + Math.abs(n / 1000L - PushService.localSyncTime));
            jsonObject3.put(PageSessionTracker.strings[7], this.sessionSign);
            jsonObject3.put(PageSessionTracker.strings[8], PageSessionTracker.strings[22]);
            return jsonObject3;
        }
        catch (JSONException ex) {
            return null;
        }
    }

    /**
     * Adds only two pieces of the current formatted time, under the keys at strings[1] and
     * strings[0].
     */
    static void putDeviceInfo(final JSONObject jsonObject) throws JSONException {
        final String formatCurrentTime;
        final String s = formatCurrentTime = TimeFormatter.formatCurrentTime();
        final String s2 = formatCurrentTime.split("")[0];
        final String s3 = s.split("")[1];
        jsonObject.put(PageSessionTracker.strings[1], s2);
        jsonObject.put(PageSessionTracker.strings[0], s3);
    }

    // True if a frame on the current call stack with the given method name belongs to an Activity subclass
    private static boolean isCalledFromActivity(final String anObject) {
        boolean b = false;
        final StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        if (stackTrace.length >= 2) {
            try {
                for (int n = 0; n < stackTrace.length; ++n) {
                    final StackTraceElement stackTraceElement = stackTrace[n];
                    if (stackTraceElement.getMethodName().equals(anObject)) {
                        // Walks up from the frame's class and matches when any ancestor's
                        // superclass is Activity, so Activity itself never matches. A class lookup
                        // failure stops the whole scan and keeps the result found so far.
                        for (Class<?> clazz = Class.forName(stackTraceElement.getClassName()); clazz.getSuperclass() != null; clazz = clazz.getSuperclass()) {
                            if (clazz.getSuperclass() == Activity.class) {
                                b = true;
                                break;
                            }
                        }
                    }
                }
            }
            catch (Exception ex) {}
        }
        return b;
    }

    /**
     * Creates the shared tracker on first call and returns the same one after that.
     */
    public static PageSessionTracker getInstance() {
        if (PageSessionTracker.instance == null) {
            synchronized (PageSessionTracker.class) {
                PageSessionTracker.instance = new PageSessionTracker();
            }
        }
        return PageSessionTracker.instance;
    }

    /**
     * Loads the cache file only when there is no in-memory copy; a null result is retried on the
     * next call.
     */
    final JSONObject getCachedJson(final Context context) {
        if (cachedJson == null) {
            cachedJson = JsonFileCache.readJsonFile(context, PageSessionTracker.strings[9]);
        }
        return cachedJson;
    }

    /**
     * Seconds; tasks multiply by 1000 before comparing with millisecond gaps.
     */
    public final void setSessionInterval(final long sessionIntervalSec) {
        this.sessionIntervalSec = sessionIntervalSec;
    }

    /**
     * Starts timing an Activity. A disabled tracker, a null context or an Application context
     * returns quietly; a call that is not made from an Activity method named strings[14] throws
     * SecurityException.
     */
    public final void onResume(final Context context) {
        if (!this.checkValidCall(context, PageSessionTracker.strings[14])) {
            return;
        }
        PageSessionTracker.resumeFlag = true;
        try {
            // Creates a new instance of the context's class to test for TabActivity, and clears
            // inPage if it is one so this resume always opens a page. Any failure is printed and
            // the test is skipped.
            if (Class.forName(context.getClass().getName()).newInstance() instanceof TabActivity) {
                this.inPage = false;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // A second resume without a pause is logged and ignored, and the first start time is kept.
        if (this.inPage) {
            Logger2.logWarning(PageSessionTracker.tag, PageSessionTracker.strings[15]);
        }
        else {
            this.inPage = true;
            this.pageStartTime = System.currentTimeMillis();
            // onPause compares the pausing Activity's class name with this value.
            this.currentPage = context.getClass().getName();
            try {
                this.executor.execute(new ActivityResumeTask(this, context));
            }
            catch (Exception ex2) {}
        }
    }

    /**
     * Manual version of onResume for a named page, with no enabled or caller checks; the caller's
     * string becomes the page name that onPageStop must match.
     */
    public final void onPageResume(final Context context, final String currentPage) {
        if (this.inPage) {
            Logger2.logWarning(PageSessionTracker.tag, PageSessionTracker.strings[16]);
        }
        else {
            this.inPage = true;
            this.currentPage = currentPage;
            this.pageStartTime = System.currentTimeMillis();
            try {
                this.executor.execute(new PageResumeTask(this, context));
            }
            catch (Exception ex) {}
        }
    }

    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Ends timing for an Activity after the same checks as onResume, using the method name at
     * strings[10].
     */
    public final void onPause(final Context context) {
        if (!this.checkValidCall(context, PageSessionTracker.strings[10])) {
            return;
        }
        PageSessionTracker.pauseFlag = true;
        try {
            // For a TabActivity inPage is forced true, so its pause always closes a page.
            if (Class.forName(context.getClass().getName()).newInstance() instanceof TabActivity) {
                this.inPage = true;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        if (!this.inPage) {
            Logger2.logWarning(PageSessionTracker.tag, PageSessionTracker.strings[11]);
        }
        else {
            this.inPage = false;
            // A duration is recorded only when the pausing Activity is the one that last resumed.
            // Example: start 1000 ms, end 4500 ms gives 3 s by integer division. On a mismatch
            // inPage is still cleared and nothing is recorded.
            if (this.currentPage != null && this.currentPage.equals(context.getClass().getName())) {
                this.pageEndTime = System.currentTimeMillis();
                this.pageRecords.add(new PageDuration(this.currentPage, (this.pageEndTime - this.pageStartTime) / 1000L));
                try {
                    this.executor.execute(new ActivityStopTask(this, context));
                }
                catch (Exception ex2) {}
            }
            else {
                Logger2.debug();
            }
        }
    }

    public final void onPageStop(final Context context, final String currentPage) {
        if (!this.inPage) {
            Logger2.logWarning(PageSessionTracker.tag, PageSessionTracker.strings[13]);
        }
        else {
            this.inPage = false;
            // The name must equal the one given to onPageResume; otherwise a warning is logged,
            // inPage is still cleared, and no duration is added.
            if (this.currentPage != null && this.currentPage.equals(currentPage)) {
                this.pageEndTime = System.currentTimeMillis();
                this.pageRecords.add(new PageDuration(this.currentPage, (this.pageEndTime - this.pageStartTime) / 1000L));
                try {
                    this.executor.execute(new PageStopTask(this, context));
                }
                catch (Exception ex) {}
            }
            else {
                Logger2.logWarning(PageSessionTracker.tag, PageSessionTracker.strings[12]);
            }
        }
    }

    /**
     * Adds the open page's duration so far and queues a save, leaving inPage and pageStartTime
     * unchanged. A later stop therefore adds another duration measured from the same start.
     * Exceptions, including a rejected submission, are swallowed.
     */
    public final void flush(final Context context) {
        try {
            if (this.currentPage != null && this.inPage) {
                this.pageEndTime = System.currentTimeMillis();
                this.pageRecords.add(new PageDuration(this.currentPage, (this.pageEndTime - this.pageStartTime) / 1000L));
                this.executor.execute(new PeriodicFlushTask(this, context));
            }
        }
        catch (Exception ex) {}
    }

    // Only Activity contexts are accepted, and the call must come from the Activity's own lifecycle method
    private boolean checkValidCall(final Context context, final String str) {
        boolean b = true;
        // A disabled tracker, null context or Application context returns false without an
        // exception; only a failed stack check throws.
        if (!this.enabled) {
            Logger2.debug();
            b = false;
        }
        else if (context == null) {
            Logger2.debug();
            b = false;
        }
        else if (context instanceof Application) {
            Logger2.logWarning(PageSessionTracker.tag, PageSessionTracker.strings[2] + str);
            b = false;
        }
        else if (!isCalledFromActivity(str)) {
            throw new SecurityException(PageSessionTracker.strings[3]);
        }
        return b;
    }
}

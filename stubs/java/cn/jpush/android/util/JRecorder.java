/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.util;

import cn.jpush.android.PushConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/** Records indexes of events while active; process() sends what was recorded as one report and starts over. */
public class JRecorder {
    public static final JRecorder instance = new JRecorder();
    private static volatile boolean active = true;
    private final JSONArray recorded = new JSONArray();

    public static void setActive(boolean a) { active = a; }

    public synchronized void handleIndex(int index) {
        if (active) recorded.put(index);
    }

    public static void process(JRecorder r) {
        JSONArray data;
        synchronized (r) {
            if (r.recorded.length() == 0 || PushConfig.appContext == null) return;
            data = new JSONArray();
            while (r.recorded.length() > 0) data.put(r.recorded.remove(0));
        }
        try {
            JsonFileCache.submitCacheObject(PushConfig.appContext, new JSONObject().put("recorder", data));
        } catch (Exception e) {
            Logger2.logException("JRecorder", e.toString());
        }
    }
}

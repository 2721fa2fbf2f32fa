/*
 * Static holder for activity-tracking state, with a method that installs an activity lifecycle
 * callback on the Application.
 */
package cn.jpush.android.api;

import android.app.Application;

import java.util.HashMap;

public final class LifecycleRegistry
{
    static String key;
    static boolean hooked;
    public static boolean debugMode;
    /**
     * Per-activity counts keyed by name; starts empty.
     */
    static HashMap<String, Integer> activityCounts;
    static String currentActivity;
    static String previousActivity;
    static String pendingActivity;

    static {
        LifecycleRegistry.key = ("").intern();
        LifecycleRegistry.hooked = true;
        LifecycleRegistry.debugMode = false;
        LifecycleRegistry.activityCounts = new HashMap<String, Integer>();
        LifecycleRegistry.currentActivity = null;
        LifecycleRegistry.previousActivity = null;
        LifecycleRegistry.pendingActivity = null;
    }

    /**
     * Each call creates a new ActivityCallbacks, removes that same instance first, and then
     * registers it with the application.
     */
    public static void registerLifecycle(final Application application) {
        final ActivityCallbacks activityLifecycleCallbacks;
        final ActivityCallbacks activityLifecycleCallbacks2 = activityLifecycleCallbacks = new ActivityCallbacks();
        application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks2);
    }
}

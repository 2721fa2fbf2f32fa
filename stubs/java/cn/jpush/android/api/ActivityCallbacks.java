/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.api;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Counts live activities by class and tracks the current one, for the page-session tracker. */
public class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    public void onActivityCreated(Activity a, Bundle b) {
        String name = a.getClass().getName();
        Integer n = LifecycleRegistry.activityCounts.get(name);
        LifecycleRegistry.activityCounts.put(name, n == null ? 1 : n + 1);
    }

    public void onActivityStarted(Activity a) { LifecycleRegistry.pendingActivity = a.getClass().getName(); }

    public void onActivityResumed(Activity a) {
        LifecycleRegistry.previousActivity = LifecycleRegistry.currentActivity;
        LifecycleRegistry.currentActivity = a.getClass().getName();
        PageSessionTracker.getInstance().onResume(a);
    }

    public void onActivityPaused(Activity a) { PageSessionTracker.getInstance().onPause(a); }

    public void onActivityStopped(Activity a) { }

    public void onActivitySaveInstanceState(Activity a, Bundle b) { }

    public void onActivityDestroyed(Activity a) {
        String name = a.getClass().getName();
        Integer n = LifecycleRegistry.activityCounts.get(name);
        if (n != null) LifecycleRegistry.activityCounts.put(name, n - 1);
    }
}

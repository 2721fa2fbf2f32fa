/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.service;

import android.os.PowerManager;

/** Holds the one wake lock the SDK takes. */
public final class WakeLockHolder {
    private static final WakeLockHolder instance = new WakeLockHolder();
    private PowerManager.WakeLock wakeLock;

    public static WakeLockHolder getInstance() { return instance; }
    public PowerManager.WakeLock getWakeLock() { return wakeLock; }
    public void setWakeLock(PowerManager.WakeLock wakeLock) { this.wakeLock = wakeLock; }
}

/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.util;

import android.util.Log;

import cn.jpush.android.service.PushService;

/** SDK log: prints the (tag, message) pair it is given while debug mode is on; calls without text log nothing. */
public final class Logger2 {
    private static void log(int level, Object... a) {
        if (!PushService.debugMode || a.length == 0) return;
        String tag = a.length > 1 ? String.valueOf(a[0]) : "JPush";
        Log.println(level, tag.isEmpty() ? "JPush" : tag, String.valueOf(a[a.length - 1]));
    }
    public static void verbose(Object... a) { log(Log.VERBOSE, a); }
    public static void trace(Object... a) { log(Log.VERBOSE, a); }
    public static void debug(Object... a) { log(Log.DEBUG, a); }
    public static void logDebug(Object... a) { log(Log.DEBUG, a); }
    public static void logMessage(Object... a) { log(Log.DEBUG, a); }
    public static void info(Object... a) { log(Log.INFO, a); }
    public static void logInfo(Object... a) { log(Log.INFO, a); }
    public static void notice(Object... a) { log(Log.INFO, a); }
    public static void warn(Object... a) { log(Log.WARN, a); }
    public static void logWarn(Object... a) { log(Log.WARN, a); }
    public static void logWarning(Object... a) { log(Log.WARN, a); }
    public static void warnWithTag(Object... a) { log(Log.WARN, a); }
    public static void warnDetailed(Object... a) { log(Log.WARN, a); }
    public static void error(Object... a) { log(Log.ERROR, a); }
    public static void logError(Object... a) { log(Log.ERROR, a); }
    public static void errorDetailed(Object... a) { log(Log.ERROR, a); }
    public static void errorVerbose(Object... a) { log(Log.ERROR, a); }
    public static void exception(Object... a) { log(Log.ERROR, a); }
    public static void logException(Object... a) { log(Log.ERROR, a); }
    public static void logFailure(Object... a) { log(Log.ERROR, a); }
    public static void ioError(Object... a) { log(Log.ERROR, a); }
    public static void downloadError(Object... a) { log(Log.ERROR, a); }
}

/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.util;

/** The connection thread's log: same output as Logger2. */
public final class Logger {
    public static void verbose(Object... a) { Logger2.verbose(a); }
    public static void debug(Object... a) { Logger2.debug(a); }
    public static void info(Object... a) { Logger2.info(a); }
    public static void warn(Object... a) { Logger2.warn(a); }
    public static void error(Object... a) { Logger2.error(a); }
}

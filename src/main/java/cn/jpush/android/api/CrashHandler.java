/*
 * Catches uncaught exceptions app-wide and keeps a JSON array of crash records in a private app
 * file, so crashes can be reported later. `register` stores the context and installs this object
 * as the default handler; it must run first, because `uncaughtException` and `recordCrash` use
 * that context, and `buildReport` returns null until it has run. On a crash, `recordCrash` loads
 * the cached array, merges the crash with an entry whose stack trace text matches (or appends a
 * new one), and the file is rewritten. `buildReport` reads the same file and wraps it with a time
 * value and network type. Every file name and JSON key comes from the `strings` table that the
 * static initializer fills.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.jpush.android.service.PushService;
import cn.jpush.android.util.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类的简介： 提供集中式的方法来捕获未捕获的异常，并把崩溃信息缓存到本地文件中。
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Fourteen entries filled once by the static initializer; slot 0 is the cache file name and
     * the rest are JSON keys or values used below.
     */
    private static final String[] strings;
    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler = null;
    // CrashHandler实例
    private static CrashHandler instance;
    /**
     * Set only by `register`; `buildReport` checks it and returns null while it is false.
     */
    public boolean initialized = false;
    /**
     * Null until `register` runs; `uncaughtException` passes it on and `recordCrash` reads package
     * info through it.
     */
    private Context context;

    private CrashHandler() {
    }

    // 获取CrashHandler实例 ,单例模式
    public static CrashHandler getInstance() {
        // The instance is created at the end of the static initializer, so every call returns that
        // same object.
        return instance;
    }

    /**
     * 把此次崩溃记录到崩溃列表中。 如果列表中已经存在相同堆栈的崩溃，
     * 则只对此崩溃进行数目累计并更新崩溃时间，否则向崩溃列表增加此崩溃。
     * 
     * @param ctx
     * @param ex
     */
    private JSONArray recordCrash(Context ctx, Throwable ex) {

        JSONObject newCrashObj = null;
        // Null when the file is absent, empty or unreadable as JSON; an empty array is substituted
        // for that case.
        final JSONArray crashArray = loadCache(ctx);
        StringWriter stackTrace = new StringWriter();
        // The full printed trace is the identity key, so two crashes merge only when their trace
        // text matches exactly.
        ex.printStackTrace(new PrintWriter(stackTrace));
        String stack = stackTrace.toString();
        int index = -1;

        JSONArray temp = crashArray != null ? crashArray : new JSONArray();

        try {
            // 循环判断JSON数组，判断是否存在旧信息
            for (int i = 0; i < temp.length(); i++) {
                JSONObject item = temp.optJSONObject(i);
                if (null != item) {
                    // An entry without the stack key throws `JSONException`, which jumps to the
                    // catch below and returns the array as it stands.
                    if (stack.equals(item.getString(strings[7]))) {
                        index = i;
                        newCrashObj = item;
                        // Bumps the stored count, e.g. 2 becomes 3, and refreshes the crash time
                        // on the matched entry.
                        newCrashObj.put(strings[6],
                                newCrashObj.getInt(strings[6]) + 1);
                        newCrashObj.put(strings[10], System.currentTimeMillis());
                        break;
                    }
                }
            }

            // 如果找到旧信息，则返回
            if (null != newCrashObj) {
                // Removing and re-appending moves the updated entry to the end, e.g. [A,B,C] with
                // B matched at index 1 becomes [A,C,B].
                JSONArray array = removeEntry(temp, index);
                array.put(newCrashObj);
                return array;
            }

            // 如果没有旧的错误信息，则继续执行
            newCrashObj = new JSONObject();
            newCrashObj.put(strings[10], System.currentTimeMillis()); // 崩溃时间
            newCrashObj.put(strings[7], stack);
            newCrashObj.put(strings[11], ex.toString());
            newCrashObj.put(strings[6], 1);
            newCrashObj.put(strings[8], DeviceInfo.getNetworkType(ctx));

            // If this lookup throws, the catch skips the append below, so the new entry is not
            // added and the array is returned without it.
            PackageInfo pi = this.context.getPackageManager().getPackageInfo(
                    this.context.getPackageName(), PackageManager.GET_ACTIVITIES);

            if (pi != null) {
                // `strings[13]` stands in when the package has no version name.
                String versionName = pi.versionName == null ? strings[13]
                        : pi.versionName;
                // The numeric version code is stored as a string.
                String versionCode = "" + pi.versionCode;

                newCrashObj.put(strings[9], versionName);
                newCrashObj.put(strings[12], versionCode);
            }

            temp.put(newCrashObj);
        } catch (JSONException | PackageManager.NameNotFoundException e) {
        }

        return temp;

    }

    /**
     * Copies every element except the one at `index` into a new array; an index of -1 or one
     * outside the range copies all of them. A null input gives null.
     */
    private static JSONArray removeEntry(JSONArray jsonArray, int index) {
        if (jsonArray == null) {
            return null;
        }
        JSONArray arrays = new JSONArray();
        for (int i = 0; i < jsonArray.length(); i++) {
            if (i != index) {
                try {
                    arrays.put(jsonArray.get(i));
                } catch (JSONException e) {
                }
            }

        }
        return arrays;
    }

    private static void saveCache(Context ctx, JSONArray arrays) {
        String filename = strings[0];
        FileOutputStream outputStream;

        // The whole array is written in one go, replacing the file's content because
        // `MODE_PRIVATE` does not append; bytes use the platform default charset.
        String str = arrays.toString();
        if (str != null && str.length() > 0 && ctx != null) {
            try {
                outputStream = ctx.openFileOutput(filename, Context.MODE_PRIVATE);
                outputStream.write(str.getBytes());
                outputStream.flush();
                outputStream.close();
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            }

        }
    }

    public static void deleteCache(Context ctx) {
        File FILE_DIR = ctx.getFilesDir();
        File dest = new File(FILE_DIR, strings[0]);
        if (dest.exists())
            dest.delete();
    }

    /**
     * Reads the file in 1024-byte chunks into a string and parses it. Returns null when the file
     * is missing, when its content is empty, or when any exception occurs, including invalid JSON.
     */
    private static JSONArray loadCache(Context ctx) {
        FileInputStream fis;
        JSONArray result = null;
        // 如果本地不存在缓存崩溃文件
        File FILE_DIR = ctx.getFilesDir();
        File dest = new File(FILE_DIR, strings[0]);
        if (!dest.exists()) {
            return null;
        }

        try {
            fis = ctx.openFileInput(strings[0]);

            int length = -1;
            byte[] buff = new byte[1024];
            StringBuffer sb = new StringBuffer("");

            while ((length = fis.read(buff)) != -1) {
                sb.append(new String(buff, 0, length));
            }

            if (sb.toString().length() > 0) {
                result = new JSONArray(sb.toString());
            }

        } catch (Exception e) {
        }

        return result;
    }

    public final void register(Context ctx) {
        this.context = ctx;

        // The previous handler is captured only on the first call, so calling `register` again
        // does not replace it with this object.
        if (defaultHandler == null)
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        this.initialized = true;
    }

    /**
     * Returns null when `register` has not run or no cache file can be loaded; otherwise it wraps
     * the cached array.
     */
    public final JSONObject buildReport(Context ctx) {
        if (!initialized) {
            return null;
        }

        JSONArray crashArray = loadCache(ctx);
        JSONObject crashReportObj = null;

        if (null != crashArray) {
            crashReportObj = new JSONObject();

            try {
                crashReportObj.put(strings[1], crashArray);
                // Time value = `serverTime` + |now in seconds − `localSyncTime`|, e.g. 1000 + |600
                // − 500| = 1100.
                crashReportObj.put(strings[3], PushService.serverTime
                        + Math.abs((System.currentTimeMillis() / 1000)
                                - PushService.localSyncTime));
                crashReportObj.put(strings[2], strings[4]);
                crashReportObj.put(strings[5],
                        DeviceInfo.getNetworkType(ctx));
            } catch (JSONException e) {
            }
        }

        return crashReportObj;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable ex) {
        // The merged array is built before the old file is deleted, then written back as the whole
        // cache.
        final JSONArray crashArray = recordCrash(this.context, ex);
        deleteCache(this.context);
        saveCache(this.context, crashArray);

        // 交给原来的默认异常处理器处理
        if (defaultHandler != this) {
            defaultHandler.uncaughtException(t, ex);
        }

        // 重新抛出异常
        throw new RuntimeException(ex);
    }

    static {
        // Fills `as` over fourteen passes of the outer loop. `index` starts at -1, so the default
        // branch fills slot 0, cases 0–11 fill slot index+1, and case 12 fills slot 13, publishes
        // the table and creates the singleton. Each pass first transforms every character of `s`
        // in the inner loop.
        String as[] = new String[14];
        int index = -1;
        String s = "";
        outer: while (true) {
            // ---[Decipher]---
            char ac1[] = s.toCharArray();
            int i = 0;
            boolean flag = ac1.length > i;
            do {
                if (!flag) {
                    String s2 = new String(ac1).intern();
                    switch (index) {
                    case 0: // '\0'
                        as[1] = s2;
                        s = "";
                        index = 1;
                        continue outer;

                    case 1: // '\001'
                        as[2] = s2;
                        s = "";
                        index = 2;
                        continue outer;

                    case 2: // '\002'
                        as[3] = s2;
                        s = "";
                        index = 3;
                        continue outer;

                    case 3: // '\003'
                        as[4] = s2;
                        s = "";
                        index = 4;
                        continue outer;

                    case 4: // '\004'
                        as[5] = s2;
                        s = "";
                        index = 5;
                        continue outer;

                    case 5: // '\005'
                        as[6] = s2;
                        s = "";
                        index = 6;
                        continue outer;

                    case 6: // '\006'
                        as[7] = s2;
                        s = "";
                        index = 7;
                        continue outer;

                    case 7: // '\007'
                        as[8] = s2;
                        s = "";
                        index = 8;
                        continue outer;

                    case 8: // '\b'
                        as[9] = s2;
                        s = "";
                        index = 9;
                        continue outer;

                    case 9: // '\t'
                        as[10] = s2;
                        s = "";
                        index = 10;
                        continue outer;

                    case 10: // '\n'
                        as[11] = s2;
                        s = "";
                        index = 11;
                        continue outer;

                    case 11: // '\013'
                        as[12] = s2;
                        s = "";
                        index = 12;
                        continue outer;

                    case 12: // '\f'
                        as[13] = s2;
                        strings = as;
                        instance = new CrashHandler();
                        break outer;

                    default:
                        as[0] = s2;
                        s = "";
                        index = 0;
                        continue outer;
                    }
                }
                byte byte0;
                // The key cycles over five values by position, e.g. i = 7 gives 7 % 5 = 2 and uses
                // 105.
                switch (i % 5) {
                default:
                    byte0 = 33;
                    break;

                case 0: // '\0'
                    byte0 = 87;
                    break;

                case 1: // '\001'
                    byte0 = 66;
                    break;

                case 2: // '\002'
                    byte0 = 105;
                    break;

                case 3: // '\003'
                    byte0 = 8;
                    break;
                }
                // XORs each character with its positional key in place; once `i` passes the end,
                // the switch above stores the result.
                ac1[i] = (char) (byte0 ^ ac1[i]);
                i++;
                flag = ac1.length > i;
            } while (true);
        }
    }

}

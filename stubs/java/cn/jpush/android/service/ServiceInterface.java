/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.data.DownloadRequest;

/** Status reports to the push server (sent on the service's connection, queued while it is down) and service settings. */
public final class ServiceInterface {
    public static String udpHost = "127.0.0.1", secondaryUdpHost = "127.0.0.1";
    public static int udpPort = 18070, secondaryUdpPort = 18070;
    static int notificationId, alarmWakeup;
    static String hwAppId, hwAppSecret;

    public static void reportStatus(String msgId, int code, Context context) {
        PushService.report("REPORT\t" + msgId + "\t" + code);
    }

    public static void reportMessageStatus(String msgId, int code, Context context) {
        reportStatus(msgId, code, context);
    }

    public static void reportAction(String msgId, int code, Context context) {
        reportStatus(msgId, code, context);
    }

    public static void reportActionResult(String msgId, int code, String detail, Context context) {
        PushService.report("REPORT\t" + msgId + "\t" + code + "\t" + detail);
    }

    public static void reportStatusDetail(String msgId, int code, String detail, Context context) {
        reportActionResult(msgId, code, detail, context);
    }

    /** Starts the push service again (settings changed). */
    public static void refresh(Context context) {
        if (context != null) context.startService(new Intent(context, PushService.class));
    }

    /** Hands a paused download back to the download service. */
    public static void resumeDownload(Context context, DownloadRequest request) {
        context.startService(new Intent(context, DownloadService.class).putExtra(DownloadService.strings[1], request));
    }

    public static void setNotificationId(int id) { notificationId = id; }
    public static void setAlarmWakeup(int v) { alarmWakeup = v; }
    public static void setHwAppId(String v) { hwAppId = v; }
    public static void setHwAppSecret(String v) { hwAppSecret = v; }
}

/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.PushConfig;
import cn.jpush.android.service.PushService;
import cn.jpush.android.util.PushPrefs;

import java.util.HashMap;
import java.util.Map;

/** The app's entry to push: init starts the push service, stopPush ends delivery until resumePush. */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    static final String PREF_STOPPED = "jpush_stopped";

    /**
     * Nothing in this stub ever adds to this map, so isCustomBuilder always gives false and
     * getPushNotificationBuilder always returns a new default builder; the JPush SDK fills its
     * builders through setPushNotificationBuilder, which this stub lacks.
     */
    private static final Map<Integer, PushNotificationBuilder> builders = new HashMap<Integer, PushNotificationBuilder>();

    public static void setDebugMode(boolean debug) {
        PushService.debugMode = debug;
    }

    public static void init(Context context) {
        PushConfig.appContext = context.getApplicationContext();
        PushConfig.packageName = context.getPackageName();
        if (!isPushStopped(context)) startService(context);
    }

    public static void stopPush(Context context) {
        PushPrefs.putInt(context, PREF_STOPPED, 1);
        PushService.stopDelivery();
        context.stopService(new Intent(context, PushService.class));
    }

    public static void resumePush(Context context) {
        PushPrefs.putInt(context, PREF_STOPPED, 0);
        startService(context);
    }

    public static boolean isPushStopped(Context context) {
        return PushPrefs.getInt(context, PREF_STOPPED, 0) == 1;
    }

    private static void startService(Context context) {
        context.startService(new Intent(context, PushService.class));
    }

    public static boolean isCustomBuilder(int id) {
        return builders.containsKey(id);
    }

    public static PushNotificationBuilder getPushNotificationBuilder(int id) {
        PushNotificationBuilder b = builders.get(id);
        return b != null ? b : new PushNotificationBuilder(PushConfig.appContext);
    }
}

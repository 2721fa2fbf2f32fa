/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.api;

import android.app.Notification;
import android.content.Context;

import java.util.Map;

/** Builds the notification of a push message: the app's name (or the message title) over the alert text. */
public class PushNotificationBuilder {
    private final Context context;

    public PushNotificationBuilder(Context context) { this.context = context; }

    public String getBuilderId() { return ""; }

    public Notification buildNotification(String alert, Map<String, String> extras) {
        String title = extras.get(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        if (title == null) title = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        return new Notification.Builder(context).setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.sym_action_email)
                .setContentTitle(title).setContentText(alert).setTicker(alert).setWhen(System.currentTimeMillis()).build();
    }
}

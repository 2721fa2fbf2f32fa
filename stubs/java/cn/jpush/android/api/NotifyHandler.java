/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Posts a prepared notification (id in msg.what) once its picture has been fetched. */
public class NotifyHandler extends Handler {
    final Notification notification;
    final NotificationManager manager;

    public NotifyHandler(Looper looper, Notification notification, NotificationManager manager) {
        super(looper);
        this.notification = notification;
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (manager != null) manager.notify(msg.what, notification);
    }
}

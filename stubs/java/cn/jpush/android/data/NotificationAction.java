/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.data;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationHelper;
import cn.jpush.android.service.PushReceiver;
import cn.jpush.android.service.ServiceInterface;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A push message shown as a notification: title, alert text and extras from the message JSON
 * ("title", "alert", "extras"). NotificationHelper builds it; opening it goes to PushReceiver,
 * which hands the app ACTION_NOTIFICATION_OPENED.
 */
public class NotificationAction extends DownloadRequest {
    public String actionData = "";
    public String contentPath = "";
    public ArrayList<String> resourceFiles;

    @Override
    public boolean validate(Context context, JSONObject json) {
        if (json == null) return false;
        title = json.optString("title", "");
        content = json.optString("alert", "");
        JSONObject ex = json.optJSONObject("extras");
        extras = ex == null ? "" : ex.toString();
        messageId = msgId;
        packageName = context.getPackageName();
        isNotificationMessage = true;
        return content.length() > 0;
    }

    @Override
    public void execute(Context context) {
        int id = NotificationHelper.getNotificationId(this, 0);
        Intent open = new Intent(PushReceiver.ACTION_NOTIFICATION_CLICK).setClass(context, PushReceiver.class);
        putExtras(open, id);
        Notification n = NotificationHelper.buildNotification(context, id, open, this, false, true);
        if (n == null) return;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, n);
        ServiceInterface.reportMessageStatus(msgId, 1018, context);
        Intent received = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory(packageName).setPackage(packageName);
        putExtras(received, id);
        context.sendBroadcast(received);
    }

    private void putExtras(Intent i, int id) {
        i.putExtra(JPushInterface.EXTRA_MSG_ID, msgId).putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title)
                .putExtra(JPushInterface.EXTRA_ALERT, content).putExtra(JPushInterface.EXTRA_EXTRA, extras)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, id);
    }
}

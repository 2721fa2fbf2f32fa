/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.data;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;

/** A push message for the app itself (a custom message): handed to the app as ACTION_MESSAGE_RECEIVED. */
public class InAppAction extends DownloadRequest {
    @Override
    public boolean validate(Context context, JSONObject json) {
        message = json.optString("message", "");
        title = json.optString("title", "");
        contentType = json.optString("content_type", "");
        JSONObject ex = json.optJSONObject("extras");
        extras = ex == null ? "" : ex.toString();
        messageId = msgId;
        appId = packageName = context.getPackageName();
        return message.length() > 0;
    }

    @Override
    public void execute(Context context) {
        context.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(packageName).setPackage(packageName)
                .putExtra(JPushInterface.EXTRA_MSG_ID, messageId).putExtra(JPushInterface.EXTRA_EXTRA, extras)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title).putExtra("cn.jpush.android.MESSAGE", message));
    }
}

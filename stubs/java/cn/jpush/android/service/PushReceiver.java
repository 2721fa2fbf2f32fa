/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/** Receives the tap on a push notification, reports it and tells the app (ACTION_NOTIFICATION_OPENED). */
public class PushReceiver extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION_CLICK = "cn.jpush.android.intent.NOTIFICATION_CLICK";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_NOTIFICATION_CLICK.equals(intent.getAction())) return;
        ServiceInterface.reportAction(intent.getStringExtra(JPushInterface.EXTRA_MSG_ID), 1000, context);
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(context.getPackageName())
                .setPackage(context.getPackageName());
        opened.putExtras(intent.getExtras());
        context.sendBroadcast(opened);
    }
}

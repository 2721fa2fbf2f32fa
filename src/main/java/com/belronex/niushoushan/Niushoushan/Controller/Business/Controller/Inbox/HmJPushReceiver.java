/*
 * Turns JPush broadcasts into screens: when the user opens a push notification, it starts
 * InboxDetailActivity in a fresh task and hands over the broadcast's extras. Other broadcasts
 * change nothing on screen.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Inbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Index.IndexActivity;

public class HmJPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(
				intent.getAction())) {
			System.out.println("[MyReceiver] 用户点击打开了通知");
			// The copied extras hold the JPush notification title and alert, which
			// InboxDetailActivity reads when the intent has no InboxTitle extra.
			Intent i = new Intent(context, InboxDetailActivity.class);
			i.putExtras(bundle);
			
			// NEW_TASK is needed because a receiver's context is not an activity; CLEAR_TOP drops
			// any activities stacked above an existing detail screen.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		}

	}

	private void processCustomMessage(Context context, Bundle bundle) {
		if (IndexActivity.isForeground) {

		}

	}

}

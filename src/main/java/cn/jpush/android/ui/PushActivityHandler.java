/*
 * Message handler driving a PushActivity: codes 0, 2 and 4 set the screen orientation and queue a
 * follow-up message one second later, code 5 runs PushActivity.handleTick, and code 6 opens a file
 * and closes the activity. Other codes, including the follow-ups 1 and 3, do nothing here.
 */
package cn.jpush.android.ui;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.util.DeviceInfo;

final class PushActivityHandler extends Handler {

    final PushActivity activity;

    PushActivityHandler(final PushActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                // The trigger and its follow-up are both dropped from activity.handler before the
                // follow-up is queued again on this handler one second out.
                activity.handler.removeMessages(0);
                activity.handler.removeMessages(1);
                sendEmptyMessageDelayed(1, 1000L);
                return;
            case 2:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                activity.handler.removeMessages(2);
                activity.handler.removeMessages(3);
                sendEmptyMessageDelayed(3, 1000L);
                return;
            case 4:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                activity.handler.removeMessages(4);
                activity.handler.removeMessages(5);
                sendEmptyMessageDelayed(5, 1000L);
                break;
            case 5:
                PushActivity.handleTick(activity);
                break;
            case 6:
                // Code 6 acts only while activity.dialog is set; msg.obj must be the file path as
                // a String, and the open is reported as action 1007 before finishing.
                if (null != activity.dialog) {
                    activity.dialog.dismiss();
                    DeviceInfo.openFile(activity.getApplicationContext(), (String) msg.obj);
                    ServiceInterface.reportAction(activity.messageId, 1007, activity);
                    activity.finish();
                    break;
                }
                break;
        }
    }
}

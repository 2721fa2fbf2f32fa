/*
 * Close handler for a PushActivity: on click it reports action 1006 for the activity's message,
 * cancels that message's notification, then finishes the activity.
 */
package cn.jpush.android.ui;

import android.view.View;

import cn.jpush.android.api.NotificationHelper;
import cn.jpush.android.service.ServiceInterface;

final class DismissClickListener implements View.OnClickListener {

    final PushActivity activity;

    DismissClickListener(final PushActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        ServiceInterface.reportAction(activity.messageId, 1006, activity);
        NotificationHelper.cancelNotification(activity, activity.message, 0);
        activity.finish();
    }
}

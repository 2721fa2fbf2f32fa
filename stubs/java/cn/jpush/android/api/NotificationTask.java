/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.data.DownloadRequest;

/** Prepares and shows a notification off the service thread. */
public class NotificationTask implements Runnable {
    private final Context context;
    private final DownloadRequest request;

    public NotificationTask(Context context, DownloadRequest request) {
        this.context = context;
        this.request = request;
    }

    public void run() {
        NotificationHelper.handleNotification(context, request);
    }
}

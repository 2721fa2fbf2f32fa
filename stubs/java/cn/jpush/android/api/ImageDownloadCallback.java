/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.api;

import cn.jpush.android.data.DownloadRequest;
import cn.jpush.android.util.DownloadCallback;

/** When a notification's image is fetched, keeps its path on the request and lets the handler post the notification. */
public class ImageDownloadCallback implements DownloadCallback {
    private final NotifyHandler handler;
    private final int notificationId;
    private final DownloadRequest request;

    public ImageDownloadCallback(NotifyHandler handler, int notificationId, DownloadRequest request) {
        this.handler = handler;
        this.notificationId = notificationId;
        this.request = request;
    }

    public void onDownloadFinished(boolean success, String path) {
        if (success) request.bigPicturePath = path;
        handler.sendEmptyMessage(notificationId);
    }
}

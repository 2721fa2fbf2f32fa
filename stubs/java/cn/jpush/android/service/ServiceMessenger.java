/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Tells the download service, on the main thread, that there is nothing to download: it hands paused downloads back and stops. */
public class ServiceMessenger extends Handler {
    private final DownloadService service;
    private final Context context;

    public ServiceMessenger(DownloadService service, Context context) {
        super(Looper.getMainLooper());
        this.service = service;
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        DownloadService.dispatchPending(context);
        service.stopSelf();
    }
}

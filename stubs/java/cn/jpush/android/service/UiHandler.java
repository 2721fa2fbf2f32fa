/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/** Shows the download service's short messages (msg.obj) on the main thread. */
public class UiHandler extends Handler {
    private final DownloadService service;

    public UiHandler(DownloadService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj != null) Toast.makeText(service.getApplicationContext(), String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
    }
}

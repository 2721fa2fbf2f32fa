/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Tells the callback a download's progress every two seconds while it runs. */
public class ProgressHandler extends Handler {
    private final FileDownloader downloader;
    private final DownloadCallback callback;

    public ProgressHandler(FileDownloader downloader, Looper looper, DownloadCallback callback) {
        super(looper);
        this.downloader = downloader;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (downloader.cancelled) return;
        if (callback != null) callback.onProgress(downloader.downloadedBytes, downloader.totalBytes);
        sendEmptyMessageDelayed(0, 2000);
    }
}

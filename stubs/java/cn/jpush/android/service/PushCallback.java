/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.service;

/** DownloadService's answer to one download: progress in its notification, then the finished file handed on. */
public class PushCallback implements DownloadCallback {
    private final DownloadService service;
    private final boolean isPush;
    private final int id;

    public PushCallback(DownloadService service, boolean isPush, int id) {
        this.service = service;
        this.isPush = isPush;
        this.id = id;
    }

    public void onProgress(long downloaded, long total) {
        if (!isPush) service.updateProgress(service.request, id, downloaded, total);
    }

    public void onSucceeded(String path, boolean alreadyThere) {
        service.request.filePath = path;
        DownloadService.pendingDownloads.remove(service.request);
        DownloadService.showDownloadStateNotification(service, id, service.request, 0);
        DownloadService.handleDownloaded(service, service.request);
    }

    public void onFailed(int reason) {
        DownloadService.pendingDownloads.remove(service.request);
        DownloadService.showDownloadStateNotification(service, id, service.request, reason == 3 ? 3 : 2);
    }
}

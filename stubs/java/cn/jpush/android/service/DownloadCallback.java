/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.service;

/** What FileDownloader tells about one download. */
public interface DownloadCallback {
    void onProgress(long downloaded, long total);
    void onSucceeded(String path, boolean alreadyThere);
    /** 1 stopped, 2 failed, 3 cancelled. */
    void onFailed(int reason);
}

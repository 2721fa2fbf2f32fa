/*
 * Receives a download's outcome: success flag and saved file path, empty on failure.
 */
package cn.jpush.android.util;

public interface DownloadCallback
{
  public abstract void onDownloadFinished(boolean success, String path);
}

/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android;

public class DownloadException extends Exception {
    public DownloadException(String message) { super(message); }
}

/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.data;

import android.content.Context;

import cn.jpush.android.util.PushPrefs;

/** Remembers, per message, which package a finished app download holds and its label. */
public final class DownloadRecords {
    public static void save(Context context, DownloadRequest request, String packageName, String label) {
        PushPrefs.putString(context, "download_" + request.messageId, packageName + "\t" + label + "\t" + request.getFilePath());
    }
}

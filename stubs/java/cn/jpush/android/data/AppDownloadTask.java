/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.data;

import android.content.Context;

import org.json.JSONObject;

/** A push message that downloads an app ("url", "md5", "package", "version", "label", "icon", "auto_install", "notify"). */
public class AppDownloadTask extends DownloadRequest {
    public static class Ad implements java.io.Serializable {
        public String iconPath;
    }

    public Ad ad = new Ad();
    public String appLabel, targetPackage;
    public boolean hasAppLabel, notifyOnComplete = true, autoInstall;
    public int targetVersion;

    @Override
    public boolean validate(Context context, JSONObject json) {
        url = json.optString("url", "");
        md5 = json.optString("md5", "");
        targetPackage = packageName = json.optString("package", "");
        targetVersion = json.optInt("version", 0);
        appLabel = json.optString("label", "");
        hasAppLabel = appLabel.length() > 0;
        ad.iconPath = json.optString("icon", "");
        autoInstall = json.optBoolean("auto_install", false);
        notifyOnComplete = json.optBoolean("notify", true);
        title = appLabel;
        messageId = msgId;
        fileName = targetPackage.length() > 0 ? targetPackage : String.valueOf(msgId);
        return url.length() > 0;
    }

    @Override
    public void execute(Context context) {
        cn.jpush.android.service.ServiceInterface.resumeDownload(context, this);
    }
}

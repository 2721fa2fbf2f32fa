/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.data;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.util.HttpHelper;

import org.json.JSONObject;

import java.util.ArrayList;

/** A push message as the notification, download and list code sees it. */
public abstract class DownloadRequest extends PushCallback {
    public String overrideMsgId;
    public String messageId;
    public String appId;
    public String message;
    public String contentType;
    public String title;
    public String extras;
    public String attachment;
    public String packageName;
    public String appPackage;
    public String contentUrl;
    public boolean contentLoaded;
    public String bigPictureUrl;
    public String bigPicturePath;
    public boolean bigPictureSaved;
    public String soundUrl;
    public String soundPath;
    public String imageUrl;
    public int builderId;
    public int iconStyle;
    public int notificationFlagType;
    public int defaultsType;
    public boolean isNotificationMessage;
    public boolean useBuilder;
    public int notificationType;
    public int displayType = -1;
    public ArrayList<String> actionButtons;
    public String url;
    public String md5;
    public String fileName;
    public String filePath;
    public int downloadStatus;
    public int retryCount = -1;
    public boolean reportDownload;
    public boolean resumable;
    public boolean skipDownload;
    public boolean silent;
    public boolean handledByReceiver;
    public boolean openExternally;
    public boolean unread = true;
    public String notificationText;
    /** Where the file goes: 0 cache, 1 external, 2 external push folder. */
    public int storage;

    public String getUrl() { return url; }
    public String getMd5() { return md5; }
    public String getFilePath() { return filePath; }
    public boolean hasAttachment() { return !TextUtils.isEmpty(attachment); }
    public boolean isAppDownload() { return this instanceof AppDownloadTask; }
    public boolean isFileDownload() { return this instanceof DownloadAction; }
    public boolean isRichContent() { return this instanceof NotificationAction && !TextUtils.isEmpty(((NotificationAction) this).contentPath); }
    public boolean isSilent() { return silent; }
    public boolean isHandledByReceiver() { return handledByReceiver; }
    public boolean isCacheDir() { return storage == 0; }
    public boolean isExternalDir() { return storage == 1; }
    public boolean isExternalPushDir() { return storage == 2; }

    /** Fetches the message body from contentUrl and reads it into the request; null if it can't be had. */
    public static DownloadRequest loadContent(Context context, DownloadRequest request) {
        String body = HttpHelper.getText(request.contentUrl, 3, 2000L);
        if (TextUtils.isEmpty(body) || HttpHelper.isFailureResult(body)) return null;
        try {
            return request.validate(context, new JSONObject(body)) ? request : null;
        } catch (Exception e) {
            return null;
        }
    }
}

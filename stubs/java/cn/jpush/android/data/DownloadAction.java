/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.data;

import android.content.Context;

import org.json.JSONObject;

/** A push message that downloads a file ("url", "md5", "name") through the download service. */
public class DownloadAction extends DownloadRequest {
    @Override
    public boolean validate(Context context, JSONObject json) {
        url = json.optString("url", "");
        md5 = json.optString("md5", "");
        fileName = json.optString("name", String.valueOf(msgId));
        title = json.optString("title", fileName);
        messageId = msgId;
        return url.length() > 0;
    }

    @Override
    public void execute(Context context) {
        cn.jpush.android.service.ServiceInterface.resumeDownload(context, this);
    }
}

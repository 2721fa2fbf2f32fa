/*
 * Fetches a message URL off the caller's thread, retrying up to four times. A non-empty successful
 * response is passed to PushDataDispatcher.handleMessageJson; otherwise it reports status 1021
 * with device details and the URL, then status 996.
 */
package cn.jpush.android.data;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.util.DeviceInfo;
import cn.jpush.android.util.HttpHelper;
import cn.jpush.android.util.Logger2;

final class RetryFetchThread extends Thread {
    final String url;
    final Context context;
    final String msgId;

    RetryFetchThread(String url, Context context, String msgId) {
        this.url = url;
        this.context = context;
        this.msgId = msgId;
    }

    @Override
    public final void run() {
        String response = null;
        boolean succeeded = false;

        // Attempts run back to back with no pause between them, and the loop stops at the first
        // result that isFailureResult does not flag.
        for(int attempt = 0; attempt < 4; ++attempt) {
            response = HttpHelper.getText(this.url, 5, 8000L);
            // XOR with true negates the failure check.
            succeeded = HttpHelper.isFailureResult(response) ^ true;
            if(succeeded) {
                break;
            }
        }

        // A response that passes the failure check but is empty is still treated as a failed
        // fetch.
        if(succeeded && !TextUtils.isEmpty(response)) {
            PushDataDispatcher.handleMessageJson(this.context, response);
        } else {
            ServiceInterface.reportStatusDetail(this.msgId, 1021, DeviceInfo.buildDeviceInfoString(this.context, this.url), this.context);
            ServiceInterface.reportStatus(this.msgId, 996, this.context);
            Logger2.debug();
        }
    }
}

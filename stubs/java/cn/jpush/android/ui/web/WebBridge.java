/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.jpush.android.data.PushCallback;
import cn.jpush.android.service.ServiceInterface;

/** What a rich push page may do: open a link, or close its screen. */
public class WebBridge {
    final Context context;
    final PushCallback callback;

    public WebBridge(Context context, PushCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void click(String url) {
        ServiceInterface.reportAction(callback == null ? null : callback.msgId, 1000, context);
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public void close() {
        if (context instanceof Activity) ((Activity) context).finish();
    }
}

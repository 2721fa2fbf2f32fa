/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import cn.jpush.android.data.DownloadRequest;
import cn.jpush.android.data.NotificationAction;
import cn.jpush.android.service.ServiceInterface;

/** Shows a rich push message (its page) in a web view. */
public class PushActivity extends Activity {
    public Handler handler;
    public Dialog dialog;
    public DownloadRequest message;
    public String messageId;
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new PushActivityHandler(this);
        if (getIntent().getExtras() != null)
            for (String key : getIntent().getExtras().keySet())
                if (getIntent().getExtras().get(key) instanceof DownloadRequest) message = (DownloadRequest) getIntent().getExtras().get(key);
        if (message == null) {
            finish();
            return;
        }
        messageId = message.messageId;
        webView = new WebView(this);
        setContentView(webView);
        String page = message instanceof NotificationAction && ((NotificationAction) message).contentPath.length() > 0
                ? "file://" + ((NotificationAction) message).contentPath : message.contentUrl;
        if (page != null) webView.loadUrl(page);
        ServiceInterface.reportAction(messageId, 1000, this);
    }

    /** The screen has settled after an orientation change: let it turn freely again. */
    public static void handleTick(PushActivity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public void close() {
        ServiceInterface.reportAction(messageId, 1006, this);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) webView.goBack();
        else close();
    }
}

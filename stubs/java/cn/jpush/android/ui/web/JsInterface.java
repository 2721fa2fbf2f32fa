/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.ui.web;

import android.webkit.WebView;

import cn.jpush.android.data.WebAdLayout;

/** The calls a rich push page makes (through JsChromeClient), passed to the layout's WebBridge. */
public class JsInterface {
    public static void click(WebView view, String url) {
        if (WebAdLayout.webBridge != null) WebAdLayout.webBridge.click(url);
    }

    public static void close(WebView view, String unused) {
        if (WebAdLayout.webBridge != null) WebAdLayout.webBridge.close();
    }
}

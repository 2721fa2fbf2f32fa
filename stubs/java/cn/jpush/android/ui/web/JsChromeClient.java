/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.ui.web;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.lang.reflect.Method;

/**
 * Lets a page call the static methods of an interface class: prompt("name:method", arg) runs
 * method(webView, arg) when name is this client's name.
 */
public class JsChromeClient extends WebChromeClient {
    private final String name;
    private final Class<?> iface;

    public JsChromeClient(String name, Class<?> iface) {
        this.name = name;
        this.iface = iface;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        String prefix = name + ":";
        if (message == null || !message.startsWith(prefix)) return super.onJsPrompt(view, url, message, defaultValue, result);
        try {
            Method m = iface.getMethod(message.substring(prefix.length()), WebView.class, String.class);
            m.invoke(null, view, defaultValue);
            result.confirm("");
        } catch (Exception e) {
            result.cancel();
        }
        return true;
    }
}

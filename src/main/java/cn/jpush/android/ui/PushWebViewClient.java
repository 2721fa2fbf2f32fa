/*
 * WebViewClient for a push message page that decides, per tapped link, whether the link leaves the
 * WebView. Depending on the message's openExternally flag and the URL's prefix or suffix, a link
 * goes to an external activity, opens with an explicit MIME type, reloads in the same view, or
 * becomes an intent whose extras are cut from the URL; the external, same-view and intent paths
 * report action 1016.
 */
package cn.jpush.android.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.jpush.android.PushConfig;
import cn.jpush.android.data.DownloadRequest;
import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.util.Logger2;

/**
 * Handles links opened inside the push web page and reports the opened links.
 */
public final class PushWebViewClient extends WebViewClient {

    private static final String[] STRINGS;

    static {
        final String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    // Undoes the XOR obfuscation of the string table
    private static String decode(final String value) {
        final char[] chars = value.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            final int key;
            switch (pos % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 16;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars).intern();
    }

    private final DownloadRequest pushData;

    public PushWebViewClient(final DownloadRequest pushData) {
        this.pushData = pushData;
    }

    @Override
    public final void onLoadResource(final WebView view, final String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Returning true means the link was handled here and the WebView must not load it;
        // returning false lets the WebView load it itself.
        final Context ctx = view.getContext();

        new StringBuilder(STRINGS[21]).append(url).toString();
        Logger2.debug();
        try {
            String uprl = url;
            // 统计数据上报
            final String msgId = String.format(STRINGS[5], url);

            // When the message asks for external opening, every link goes to an outside activity
            // before any suffix or prefix test.
            if (pushData.openExternally) {
                final Intent intent = new Intent(STRINGS[19], android.net.Uri.parse(url));
                ctx.startActivity(intent);
                ServiceInterface.reportActionResult(pushData.messageId, 1016, msgId,
                        PushConfig.appContext);
                return true;
            }

            // Suffix-matched links open in an outside viewer with a fixed MIME type and, unlike
            // the other handled paths, are not reported.
            if (url.endsWith(STRINGS[16])) {
                final Intent intent = new Intent(STRINGS[19]);
                intent.setDataAndType(android.net.Uri.parse(url), STRINGS[3]);
                view.getContext().startActivity(intent);
                return true;
            }

            else if (url.endsWith(STRINGS[1]) || url.endsWith(STRINGS[2])) {
                final Intent intent = new Intent(STRINGS[19]);
                intent.setDataAndType(android.net.Uri.parse(url), STRINGS[15]);
                view.getContext().startActivity(intent);
                return true;
            }

            else if (url.startsWith(STRINGS[0])) {
                // This branch does not return, so after loading the URL in the same view and
                // reporting it the method falls through to return false.
                view.loadUrl(url);
                ServiceInterface.reportActionResult(pushData.messageId, 1016, msgId,
                        PushConfig.appContext);
            } else if (url != null && url.startsWith(STRINGS[4])) {
                if ((uprl.lastIndexOf(STRINGS[12]) < 0)
                        && !uprl.startsWith(STRINGS[4])) {
                    if (uprl.indexOf("") > 0) {
                        uprl = uprl + STRINGS[8];
                    } else {
                        uprl = uprl + STRINGS[11];
                    }
                    uprl.lastIndexOf(STRINGS[12]);
                }

                int idx = uprl.indexOf("");
                String head = uprl.substring(0, idx);
                String tail = uprl.substring(idx);
                new StringBuilder(STRINGS[20]).append(head).toString();
                Logger2.info();
                new StringBuilder(STRINGS[14]).append(tail).toString();
                Logger2.info();
                Intent intent = null;
                // An intent is built only when head starts with the prefix and splits into exactly
                // two parts; the second part becomes a one-element array extra.
                if (head.startsWith(STRINGS[4])) {
                    String[] parts = head.split("");
                    if (parts != null && parts.length == 2) {
                        // firstValue begins 6 chars after the first marker's index and ends at the
                        // second marker; secondValue starts 9 past the second: markers at 10 and
                        // 30 give tail[16, 30) and a start of 39. An end before the start throws
                        // into the catch.
                        int begin_idx = tail.indexOf(STRINGS[17]) + 6;
                        int end_idx = tail.indexOf(STRINGS[18]);
                        String firstValue = tail.substring(begin_idx, end_idx);
                        String secondValue = tail.substring(end_idx + 9);
                        String[] data = new String[] {
                                parts[1]
                        };
                        intent = new Intent(STRINGS[13]);
                        intent.setType(STRINGS[9]);
                        intent.putExtra(STRINGS[6], data);
                        intent.putExtra(STRINGS[10], firstValue);
                        intent.putExtra(STRINGS[7], secondValue);
                    }
                }
                // Without an intent the link is still reported and counted as handled.
                if (intent != null) {
                    ctx.startActivity(intent);
                }
                ServiceInterface.reportActionResult(pushData.messageId, 1016, msgId,
                        PushConfig.appContext);
                return true;
            }
        } catch (final Exception e) {
            Logger2.error();
            return true;
        }

        // Links matching no rule load normally in the WebView.
        return false;
    }
}

/*
 * Builds a SpannableString coloured from a semicolon-separated list of hex colour codes, falling
 * back to grey 0xff666666. isNamedColor matches a fixed list of colour names, and the first named
 * entry ends the scan of the list.
 */
package com.unionpay.mobile.android.data;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.unionpay.mobile.android.utils.ColorTextUtils;

import java.util.HashMap;

public final class ColorSpanUtils {
    public static final HashMap<String, Integer> namedColors;

    static {
        namedColors = new HashMap<String, Integer>();
    }

    public static SpannableString createColoredText(final String value, final String color) {
        final SpannableString spanString = new SpannableString(value);
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. This grey span is applied even when color is
        // null.
        spanString.setSpan(new ForegroundColorSpan(0xff666666), 0, value.length(), 33);
        if (color != null) {
            int colorvalue = 0xff666666;
            String[] colors = color.split(";");
            int i = 0;
            // Trace: "ff0000;zz;00ff00" parses ff0000, skips zz when parseColor throws, and ends
            // on 00ff00. "ff0000;red;00ff00" stops at red and keeps ff0000.
            for (int len = colors.length; i < len; ++i) {
                String c = colors[i];
                if (isNamedColor(c)) {
                    break;
                }
                else {
                    // the last parseable hex color before any named color wins
                    try {
                        // Entries are given without '#', and one is prepended before parsing.
                        colorvalue = Color.parseColor("#" + c);
                    }
                    catch (Exception ex) {
                        continue;
                    }
                }
            }
            // The second span covers the same range as the grey one.
            spanString.setSpan(new ForegroundColorSpan(colorvalue), 0, value.length(), 33);
            return spanString;
        }
        return spanString;
    }

    /**
     * A null or empty name returns false. Matching ignores case, so "Red" counts.
     */
    public static final boolean isNamedColor(final String color) {
        if (!ColorTextUtils.isEmpty(color)) {
            for (final String c : new String[] { "black", "darkgray", "gray", "lightgray", "white", "red", "green", "blue", "yellow", "cyan", "magenta" }) {
                if (c.equalsIgnoreCase(color)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}

/*
 * Shows long-duration Android toasts from either a text string or a string resource id, through
 * two static overloads.
 */
package com.belronex.niushoushan.Niushoushan.Public;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
    }

    public static void show(Context context, int resIdInfo) {
        Toast.makeText(context, resIdInfo, Toast.LENGTH_LONG).show();
    }
}

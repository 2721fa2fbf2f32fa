package com.belronex.niushoushan.Niushoushan.Public;

import android.content.Context;
import android.widget.Toast;

/**
 * Both overloads show a long toast. The int overload takes a string resource id, not text.
 */
public class ToastUtil {
    public static void show(Context context, String info) {
        Context appContext = context;
        String strInfo = info;
        Toast.makeText(appContext, strInfo, Toast.LENGTH_LONG).show();
    }

    public static void show(Context context, int resIdInfo) {
        int resIdInf = resIdInfo;
        Context appContext = context;
        Toast.makeText(appContext, resIdInf, Toast.LENGTH_LONG).show();
    }
}

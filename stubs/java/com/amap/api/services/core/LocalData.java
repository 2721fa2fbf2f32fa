/* Part of the stand-in for the AMap search SDK (which cannot be had here): reads the stand-in's data files from assets/amap/. */
package com.amap.api.services.core;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LocalData {
    private LocalData() {
    }

    /** The JSON array in assets/amap/&lt;name&gt;. */
    public static JSONArray read(Context context, String name) throws IOException, JSONException {
        InputStream in = context.getAssets().open("amap/" + name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new JSONArray(out.toString("UTF-8"));
        } finally {
            in.close();
        }
    }
}

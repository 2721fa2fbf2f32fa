/* Stand-in for a class of the Umeng social SDK 4.x (sign-in and sharing service), which can't be had: only what the app calls. */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * An image to share, from a bitmap, a resource, a URL or a file. Bitmaps are written to a PNG in the
 * app's cache so the platform app can be given a path.
 */
public class UMImage extends BaseMediaObject {
    public UMImage(Context context, Bitmap bitmap) { super(save(context, bitmap)); }
    public UMImage(Context context, int resId) { super("android.resource://" + context.getPackageName() + "/" + resId); }
    public UMImage(Context context, String url) { super(url); }
    public UMImage(Context context, File file) { super(file.getAbsolutePath()); }

    public String getImageLocation() { return location; }

    private static String save(Context context, Bitmap bitmap) {
        if (bitmap == null) return null;
        File f = new File(context.getCacheDir(), "umeng_share_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(f);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            return f.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}

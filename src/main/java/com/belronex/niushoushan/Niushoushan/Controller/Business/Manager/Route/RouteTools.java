/*
 * Static helpers for travel notes. dir builds each folder under the SD root on demand, so the
 * image and recording helpers get an existing directory on every call. Photos are saved as JPEG at
 * quality 90 and loaded either downsampled or at full size. Recordings are only named, listed,
 * located and deleted here. The remaining helpers cover date text, URL images, file copying,
 * drawables and whole-view snapshots; a snapshot is also written as a PNG to a share cache.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Route;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.belronex.hmmaplib.HMMap.HMPublicUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * 游记的文件、日期和图片工具。Notes live in nss/TravelNote, their photos in Images/ and their
 * recordings in Recordings/ below it.
 */
public class RouteTools {

    /**
     * sub is appended as given, so callers pass either an empty string or a path starting with a
     * slash; mkdirs also creates every missing parent.
     */
    private static String dir(String sub) {
        File dir = new File(HMPublicUtil.getSDRootPath() + "nss/TravelNote" + sub);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getTravelNoteDir() {
        return dir("");
    }

    private static String getImageDir() {
        return dir("/Images");
    }

    private static String getRecordingDir() {
        return dir("/Recordings");
    }

    public static String stringFromDate(Date date, String format) {
        // Each call builds its own SimpleDateFormat, so no formatter instance is shared between
        // threads; Locale.US keeps digits and month names independent of the device language.
        return new SimpleDateFormat(format, Locale.US).format(date);
    }

    /** null when the text does not match the format */
    public static Date dateFromString(String text, String format) {
        try {
            // parse(String) only needs the start of the text to match the format and ignores
            // anything after it.
            return new SimpleDateFormat(format, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static boolean stringInList(String text, List<String> list) {
        // A null list counts as not containing the text; contains compares with equals, so a null
        // text matches a null element.
        return list != null && list.contains(text);
    }

    /** downloads an image; null when it cannot be had */
    public static Bitmap imageWithUrl(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are 10 seconds. A timeout, an HTTP error status (getInputStream
            // throws) or a body that decodeStream cannot read all end as null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        } finally {
            // disconnect runs in finally, so the connection is released on success and on every
            // failure after it was opened.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static void saveImageToDocuments(Bitmap bitmap, String imageName) throws IOException {
        // A photo with the same name is overwritten, and JPEG data is written under the given name
        // whatever its extension.
        saveBitmap(bitmap, new File(getImageDir(), imageName), Bitmap.CompressFormat.JPEG);
    }

    private static void saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) throws IOException {
        // The stream is closed in finally even when compress throws.
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(format, 90, out);
        } finally {
            out.close();
        }
    }

    /** a saved photo scaled down to at most 1024 px on its longer side; null when missing */
    public static Bitmap loadImageFromDocuments(String imageName) {
        String path = new File(getImageDir(), imageName).getAbsolutePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions. The sample size then doubles until the longer
        // side divided by it is at most 1024: e.g. 4000x3000 tries 4000, 2000 and 1000, giving 4.
        // A missing file leaves the bounds at -1, so sample stays 1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > 1024) {
            sample *= 2;
        }
        // The same options object is reused, so inJustDecodeBounds must be reset or the second
        // decode would again return only bounds.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** a saved photo at full size; null when missing */
    public static Bitmap loadImageFromDocumentsWithoutDecoding(String imageName) {
        // Nothing is downsampled, so a large photo costs its full resolution in memory.
        return BitmapFactory.decodeFile(new File(getImageDir(), imageName).getAbsolutePath());
    }

    public static void deleteImageFromDocuments(String imageName) {
        new File(getImageDir(), imageName).delete();
    }

    public static LinkedList<String> getAllImageNames() {
        return fileNames(getImageDir());
    }

    public static LinkedList<String> getAllRecordingNames() {
        return fileNames(getRecordingDir());
    }

    /**
     * File.list returns null when the directory cannot be read, which becomes an empty list; the
     * names come in no guaranteed order.
     */
    private static LinkedList<String> fileNames(String dir) {
        LinkedList<String> names = new LinkedList<String>();
        String[] files = new File(dir).list();
        if (files != null) {
            for (String name : files) {
                names.add(name);
            }
        }
        return names;
    }

    public static void deleteRecordingFromDocuments(String recordingName) {
        new File(getRecordingDir(), recordingName).delete();
    }

    public static String createRecordingFileName() {
        // Seventeen digits from year down to milliseconds, in the default time zone, so names sort
        // by creation time; two calls in the same millisecond yield the same name.
        return stringFromDate(new Date(), "yyyyMMddHHmmssSSS") + ".amr";
    }

    public static String getRecordingPath(String recordingName) {
        return new File(getRecordingDir(), recordingName).getAbsolutePath();
    }

    public static boolean copyFile(String from, String to) {
        // A missing source returns false before anything is opened, so the target is neither
        // created nor truncated in that case.
        if (from == null || !new File(from).exists()) {
            return false;
        }
        try {
            InputStream in = new FileInputStream(from);
            try {
                OutputStream out = new FileOutputStream(to);
                try {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1. Both streams close in finally,
                    // and an IOException after the target is opened returns false and may leave a
                    // partial file.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as is, so the caller shares it with the
        // drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1 and get at least 1x1, since createBitmap
        // rejects zero or negative sizes.
        int w = Math.max(drawable.getIntrinsicWidth(), 1), h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Draws the whole content of a view (a scroll view's full child height) into a bitmap, which is
     * also written to nss/cache/share.png for the share screens. null when the view has no size.
     */
    public static Bitmap getBitmapByView(View view) {
        int width = view.getWidth(), height = view.getHeight();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childHeight = 0;
            for (int i = 0; i < group.getChildCount(); i++) {
                childHeight += group.getChildAt(i).getHeight();
            }
            // For a ViewGroup the height is the larger of its own height and the sum of its
            // children's heights, so a scroll view's tall child is drawn whole; margins are not
            // added.
            height = Math.max(height, childHeight);
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        // RGB_565 has no alpha channel, so the canvas is filled white first and areas the view
        // leaves transparent come out white.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFFFFFFFF);
        view.draw(canvas);
        // A failed cache write is only logged; the bitmap is still returned.
        try {
            File cache = new File(HMPublicUtil.getSDRootPath() + "nss/cache");
            cache.mkdirs();
            saveBitmap(bitmap, new File(cache, "share.png"), Bitmap.CompressFormat.PNG);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}

/*
 * Reads and writes Java Properties files. saveLastProperties makes sure config.properties exists
 * under the nss folder of the storage root, loads it through loadConfig, puts one key/value pair
 * and writes the whole set back through saveConfig. Each save replaces the file's content with the
 * full set just loaded plus the new pair.
 */
package com.belronex.niushoushan.Niushoushan.Public;

import android.content.Context;

import com.belronex.niushoushan.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 程序配置文件
 */
public class ConfigUtil {

    /**
     * 读取配置文件工具类
     *
     * @param path
     * @return
     */
    public static Properties loadConfig(String path) {
        Properties p = new Properties();
        try {
            // On a missing or unreadable file the stack trace is printed and the empty Properties
            // made above is returned, so the result is never null.
            FileInputStream s = new FileInputStream(path);
            try {
                p.load(s);
            } finally {
                s.close();
            }

        } catch (Exception e) {
            e.printStackTrace();// You could print the error to the status bar,
                                // or create popup
        }
        return p;
    }

    /**
     * 保存配置信息
     *
     * @param version
     *            version
     * @param key
     *            key
     * @param context
     *            context
     */
    public static void saveLastProperties(String version, String key, Context context) {
        String configName = "config.properties";
        String filePath = PublicUtil.getSDRootPath() + "nss/" + configName;
        // Creating the file first lets loadConfig read an empty file instead of failing. If
        // creation fails, for example because the nss folder is absent, loading just yields an
        // empty set.
        if (!new File(filePath).exists()) {
            try {
                new File(filePath).createNewFile();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Properties p = loadConfig(filePath);
        if (p == null) {
            p = new Properties();
            p.put("DBData", context.getResources().getString(R.string.DBData));
            p.put("CacheDBData", context.getResources().getString(R.string.CacheDBData));
            p.put("UpdateSoftData", context.getResources().getString(R.string.UpdateSoftData));

        } else {

            // A null version becomes the text null through String.valueOf, while a null key makes
            // Properties.put throw NullPointerException.
            p.put(key, String.valueOf(version));
        }

        saveConfig(filePath, p);
    }

    /**
     * 保存配置文件
     *
     * @param path
     *            文件路径
     * @param p
     *            p文件
     */
    public static void saveConfig(String path, Properties p) {
        try {
            File f = new File(path);
            if (!f.exists()) {
                f.createNewFile();
            }
            // Without an append flag the stream truncates the file, so only what store writes
            // remains.
            FileOutputStream s = new FileOutputStream(f);
            try {
                // store writes a comment line for the empty header and a date comment line, then
                // one escaped key=value line per entry, in no fixed order.
                p.store(s, "");
            } finally {
                s.close();
            }
        } catch (Exception e) {
            e.printStackTrace();// You could print the error to the status bar,
                                // or create popup
        }
    }
}

package com.belronex.hmmaplib.HMMap;

import android.content.Context;
import android.os.Environment;

/**
 * app里面常用到的公共方法
 */

public class HMPublicUtil {
    /**
     * 获取SD卡根目录路径
     */
    public static String getSDRootPath() {
        // The returned path always ends with "/", so callers can append a relative file name
        // directly.
        String sd_path = Environment.getExternalStorageDirectory() + "/";
        return sd_path;
    }

    /**
     * 获取应用的版本号
     *
     * @return String
     */
    public static String getAppVersion() {

        return "";
    }

    /**
     * 根据字符串资源ID,获取相关联的字符串值
     *
     * @param StrId   字符串资源ID
     * @param context 上下文环境
     * @return String 字符串值
     */
    public static String getResString(int StrId, Context context) {
        // Starts as "" so the method never returns null: an unknown resource ID or a null context
        // is caught below and "" comes back.
        String pStr = "";
        try {
            pStr = context.getResources().getString(StrId);
        } catch (Exception e) {
            // Only the exception message is printed to stderr; the stack trace is dropped.
            System.err.println(e.getMessage());
        }

        return pStr;

    }

    /**
     * 检查网络情况
     *
     * @return boolean
     */
    public static boolean checkNetValidOrNot() {

        return true;
    }

    /**
     * 从url中取文件名
     *
     * @param pUrl
     * @return String
     */
    public static String fileNameFromURL(String pUrl) {

        return "";
    }

    /**
     * 从url中取文件名(带扩展名)
     *
     * @param pUrl
     * @return String
     */
    public static String fileNameWithSuffixFromURL(String pUrl) {

        return "";
    }

    /**
     * 判断当前日期是否在某一区间内
     *
     * @param pStartDateTime 起始时间
     * @param pEndDateTime   结束时间
     * @return 是否在区间内
     */
    public static boolean isCurrentDateBetween(String pStartDateTime,
                                               String pEndDateTime) {
        return true;
    }
}

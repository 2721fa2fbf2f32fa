/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.util;

/** Where the device's registration id came from. */
public enum IdType { PREFERENCES, SETTINGS, SD_CARD, TEMPORARY, GENERATED }

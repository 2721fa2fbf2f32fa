/*
 * Builds and creates storage folders: a private folder in the app's files dir, a per-install
 * folder on external storage, and a cache folder that falls back to internal storage when no SD
 * card is mounted. getStoredDirName chooses the external folder name once and saves it in default
 * SharedPreferences. That keeps getExternalDir, getExternalPushDir and createExternalDirs on the
 * same path. The getters create missing folders as a side effect. cleanOldFiles removes files-dir
 * entries whose names match a stored pattern.
 */
package cn.jpush.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StorageUtils2 {
	
	/**
	 * Decoded constants; each CONSTANTS_ field reads one entry by index.
	 */
	private final static String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int k = 0; k < encoded.length; k++) {
			strings[k] = decode(encoded[k]);
		}
	}

	private final static String CONSTANTS_5 = strings[2];
	private final static String CONSTANTS_6 = strings[4];
	private final static String CONSTANTS_3 = strings[1];
	private final static String CONSTANTS_4 = strings[3];
	private final static String CONSTANTS_2 = strings[5];
	private final static String CONSTANTS_0 = strings[6];
	private final static String CONSTANTS_1 = strings[0];
	
	/**
	 * Folder name wrapped in File.separator on both sides; getCacheDir appends it directly to the
	 * files dir.
	 */
	public  final static String cacheDirSuffix = new StringBuilder().append(File.separator).append(decode("")).append(File.separator).toString();

	/**
	 * 解码混淆过的字符串常量。
	 */
	private static String decode(String encoded) {
		char[] data = encoded.toCharArray();

		// Same position-keyed XOR scheme with this class's own five keys, so the result depends on
		// which class decodes the string.
		for (int i = 0, n = data.length; i < n; i++) {
			switch (i % 5) {
				case 0:
					data[i] ^= 11;
					break;
				case 1:
					data[i] ^= '}';
					break;
				case 2:
					data[i] ^= 'w';
					break;
				case 3:
					data[i] ^= 15;
					break;
				default:
					data[i] ^= 2;
					break;
			}
		}
		return new String(data).intern();
	}

	/*************************************************
	 * 获得私有目录
	 * 
	 * @param context
	 *            the context
	 * @param dirName
	 *            the dir name
	 * @return the push dir
	 ************************************************/
	public static String getPrivateDir(Context context, String dirName) {
		// mkdir creates only the last level, and the path is returned whether or not the folder
		// now exists.
		final String fullPath = new StringBuilder().append(context.getFilesDir()).append("").append(dirName).toString();

		File dir = new File(fullPath);
		if (!dir.exists())
			dir.mkdir();

		return new StringBuilder().append(fullPath).append("").toString();
	}
	
	/**
	 * Null or empty input gives an empty string; otherwise a separator is appended unless the last
	 * separator sits at index 0, so "/storage/emulated/0" gets a trailing separator and "/sdcard"
	 * is left unchanged.
	 */
	private static String ensureTrailingSeparator(String oldStr) {
		String newStr = oldStr;
		if (TextUtils.isEmpty(oldStr)) {
			newStr = "";
		} else {
			if (oldStr.lastIndexOf(File.separator) != 0) {
				newStr = new StringBuilder().append(oldStr).append(File.separator).toString();
			}
		}
		return newStr;
	}

	/**
	 * 在外部存储上创建所需的目录。
	 */
	public static void createExternalDirs(Context context) {

		// Creates the stored folder plus three subfolders of it, the last named after the package;
		// mkdirs adds any missing parents. Without an SD card, it only logs.
		if (DeviceInfo.isSdCardMounted() == true) {
			String externalPathWithoutLastSeparator = getStoredDirName(context);
			String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
			String pushDirName = new StringBuilder().append(sdcard).append(externalPathWithoutLastSeparator).toString();
			File pushDir = new File(pushDirName);
			if (!pushDir.isDirectory()) {
				pushDir.mkdirs();
			}
			final String pushPath = new StringBuilder().append(sdcard).append(externalPathWithoutLastSeparator).append(CONSTANTS_2).toString();
			File path = new File(pushPath);
			if (!path.isDirectory()) {
				path.mkdirs();
			}
			final String pushCachePath = new StringBuilder().append(sdcard).append(externalPathWithoutLastSeparator).append(CONSTANTS_6).toString();
			path = new File(pushCachePath);
			if (!path.isDirectory()) {
				path.mkdirs();
			}
			final String publicFolderPath = new StringBuilder().append(sdcard).append(externalPathWithoutLastSeparator).append(File.separator).append(context.getPackageName()).toString();
			path = new File(publicFolderPath);
			if (!path.isDirectory()) {
				path.mkdirs();
			}
		} else {
			Logger2.error();
		}
	}
	
	/**
	 * Deletes a file, or deletes a folder's children depth first and then the folder; it returns
	 * only the top-level delete result, and false when nothing existed or an exception was caught.
	 */
	private static boolean deleteRecursively(File file) {

		boolean result = false;
		try {
			if (file.exists()) {
				if(file.isFile()){
					result = file.delete();
				}else{
					String[] children = file.list();
					// list() may return null for an unreadable folder; the exception that follows
					// is caught below and yields false.
					for (String element : children) {
						File f = new File(file, element);
						if (f.isDirectory())
							deleteRecursively(f);
						else
							f.delete();
					}
					result = file.delete();
				}
			}
		} catch (Exception ex) {
	        Logger2.error();
		}
		return result;
	}

	/**
	 * 获取我们自己专用的外部存储根目录
	 */
	public static String getExternalDir(Context context) {
		String externalDir = "";
		// Returns an empty string when no SD card is mounted; otherwise the path ends with a
		// separator, and a missing folder makes createExternalDirs build the whole tree.
		if (DeviceInfo.isSdCardMounted() == true) {
			String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();

			sdcard = ensureTrailingSeparator(sdcard);
			externalDir = new StringBuilder().append(sdcard).append(getStoredDirName(context)).append(CONSTANTS_2).toString();
			File dir = new File(externalDir);
			if (!dir.isDirectory()) {
				createExternalDirs(context);
			}
			externalDir = new StringBuilder().append(externalDir).append(File.separator).toString();
		}
		return externalDir;
	}

	/*************************************************
	 * 获得缓存目录
	 * 
	 * @param context
	 *            the context
	 * @param dirName
	 *            the dir name
	 * @return the dir
	 ************************************************/
	public static String getCacheDir(Context context, String dirName) {
		String fullpath = null;
		if (DeviceInfo.isSdCardMounted() == true) {
			final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
			// External path ends with a separator and sits under the package name.
			fullpath = new StringBuilder().append(ROOT).append(CONSTANTS_5).append(context.getPackageName()).append(File.separator).append(dirName).append(File.separator).toString();
			File dir = new File(fullpath);
			if (!dir.exists())
				dir.mkdirs();
		} else {
			String oldCacheDir = new StringBuilder().append(context.getFilesDir()).append(cacheDirSuffix).toString();
			File olddir = new File(oldCacheDir);
			if (olddir.exists() && olddir.isDirectory()) {
				File[] cacheDirFiles = olddir.listFiles();
				int len = cacheDirFiles.length;
				// With more than 10 entries, they are sorted by FileModifiedComparator and only
				// the last one in that order is deleted, so 13 entries become 12 on this call.
				if (len > 10) {
					Arrays.sort(cacheDirFiles, new FileModifiedComparator());
					deleteRecursively(cacheDirFiles[len - 1]);
				}

			}

			fullpath = new StringBuilder().append(context.getFilesDir()).append(cacheDirSuffix).append(dirName).toString();
			File dir = new File(fullpath);
			if (!dir.exists())
				dir.mkdirs();
			fullpath = new StringBuilder().append(fullpath).append("").toString();
		}
		return fullpath;
	}

	/**
	 * 获取我们自己的外部存储目录,有sd卡时
	 */
	public static String getExternalPushDir(Context context) {
		String publicExternalDir = "";
		// Same as getExternalDir, but for the CONSTANTS_6 subfolder and without adding a trailing
		// separator.
		if (DeviceInfo.isSdCardMounted() == true) {
			String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();

			sdcard = ensureTrailingSeparator(sdcard);
			publicExternalDir = new StringBuilder().append(sdcard).append(getStoredDirName(context)).append(CONSTANTS_6).toString();
			File dir = new File(publicExternalDir);
			if (!dir.isDirectory()) {
				createExternalDirs(context);
			}
			publicExternalDir = new StringBuilder().append(publicExternalDir).append("").toString();
		}
		return publicExternalDir;
	}

	/**
	 * 删除遗留文件
	 * 
	 * @param context
	 */
	public static void cleanOldFiles(Context context) {
		File[] files = context.getFilesDir().listFiles();
		for (File f : files) {
			String name = f.getName();
			boolean isSystem = false;
			if (!TextUtils.isEmpty(name)) {
				// A name must match the whole pattern, since matches is used rather than find;
				// each matching entry is deleted with its contents.
				Pattern p = Pattern.compile(CONSTANTS_0);
				Matcher m = p.matcher(name);
				if (m.matches()) {
					isSystem = true;
				}
			}
			if (isSystem) {
				FileUtils.deleteRecursively(f.getAbsolutePath());
			}
		}

	}

	@SuppressWarnings("deprecation")
	private static String getStoredDirName(Context ctx) {
		String dirName = null;
		SharedPreferences appSPref = PreferenceManager.getDefaultSharedPreferences(ctx);
		dirName = appSPref.getString(CONSTANTS_4, "");
		if (TextUtils.isEmpty(dirName)) {
			String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
			dirName = CONSTANTS_5;
			String fullpathname = new StringBuilder().append(sdcard).append(dirName).toString();
			File dir = new File(fullpathname);
			if (!dir.exists()) {
				dir.mkdirs();
				dirName = new StringBuilder().append(dirName).append(UUID.randomUUID().toString().substring(0, 5)).toString();
			} else {
				List<String> folders = new ArrayList<String>();
				File[] files = dir.listFiles();
				// A null listing is treated as empty.
				for (File f : files == null ? new File[0] : files) {
					if (f.isDirectory()) {
						folders.add(f.getName());
						new StringBuilder(CONSTANTS_3).append(f.getName()).toString();
						Logger2.debug();
					}
				}

				int count = folders.size();
				if (count > 0) {
					String oldDir = folders.get(count / 2);
					dirName = new StringBuilder().append(dirName).append(oldDir).toString();
				} else {
					dirName = new StringBuilder().append(dirName).append(UUID.randomUUID().toString().substring(0, 5)).toString();
				}
			}
			new StringBuilder(CONSTANTS_1).append(dirName).toString();
			Logger2.info();
			// Committed so later calls and restarts reuse the same name.
			appSPref.edit().putString(CONSTANTS_4, dirName).commit();
		}
		return dirName;
	}
}

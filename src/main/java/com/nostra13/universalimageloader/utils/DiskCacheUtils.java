/*
 * Looks up an image's cached file, and returns it or deletes it only when it still exists on disk.
 */
package com.nostra13.universalimageloader.utils;

import com.nostra13.universalimageloader.cache.disc.DiskCache;

import java.io.File;

public final class DiskCacheUtils {

	private DiskCacheUtils() {
	}

	public static File findInCache(String imageUri, DiskCache diskCache) {
		File image = diskCache.get(imageUri);
		return image != null && image.exists() ? image : null;
	}

	public static boolean removeFromCache(String imageUri, DiskCache diskCache) {
		File image = diskCache.get(imageUri);
		// False covers a missing lookup, a file absent from disk and a failed delete alike.
		return image != null && image.exists() && image.delete();
	}
}

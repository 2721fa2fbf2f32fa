/*
 * Stores one default background choice in SharedPreferences and applies it to an activity's
 * content root. The static setters write a resource id, a color or an image path, clearing the
 * other two keys. setDefaultBackground, called from the base activities' onCreate, reads them back
 * in the order resource, color, image and applies the first one set.
 */
package com.belronex.hmandlib.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmandlib.util.FileUtil.HmImageLoaderUtil;
import com.belronex.hmandlib.util.FileUtil.SharedPreferencesUtils;

import java.io.File;

/**
 * 基础界面操作共有方法类
 */
public class BaseActivityUtil {
	private static BaseActivityUtil instance;
	HMLoggerUtil logger = HMLoggerUtil.getLog(BaseActivityUtil.class);
	/**
	 * The tag is taken from HmImageLoaderUtil's simple name, so messages from this class are
	 * logged under that name.
	 */
	private final String LOG_TAG = HmImageLoaderUtil.class.getSimpleName();

	private BaseActivityUtil() {

	}

	/**
	 * Created lazily on the first call; the instance only carries the logger and tag, since every
	 * setter is static.
	 */
	public static BaseActivityUtil getInstance() {
		if (instance == null)
			instance = new BaseActivityUtil();
		return instance;
	}

	/**
	 * Passing -1 for the unused ids and null for the path makes setBackground skip those branches.
	 */
	public static void setBackgroundResource(Context context, int resourceId) {
		setBackground(context, resourceId, -1, null);
	}

	public static void setBackgroundColor(Context context, int colorId) {
		setBackground(context, -1, colorId, null);
	}

	public static void setBackgroundImage(Context context, String path) {
		setBackground(context, -1, -1, path);
	}

	/**
	 * 设置默认背景，根据对应的参数设置对应的背景
	 * 
	 * @param context
	 * @param resourceId
	 * @param colorId
	 * @param imagePath
	 */
	public static void setBackground(Context context, int resourceId,
			int colorId, String imagePath) {
		// Each branch clears the other two keys before storing its own, so a single call leaves
		// one kind set; if several are passed, later branches win, e.g. resource 5 with color 10
		// ends with only the color stored.
		if (resourceId > -1) {
			SharedPreferencesUtils.removeParam(context,
					IBaseActivity.BACKGROUND_COLOR_KEY);
			SharedPreferencesUtils.removeParam(context,
					IBaseActivity.BACKGROUND_IMAGE_KEY);
			SharedPreferencesUtils.setParam(context,
					IBaseActivity.BACKGROUND_RESOURCE_KEY, resourceId);
		}
		if (colorId != -1) {
			SharedPreferencesUtils.removeParam(context,
					IBaseActivity.BACKGROUND_RESOURCE_KEY);
			SharedPreferencesUtils.removeParam(context,
					IBaseActivity.BACKGROUND_IMAGE_KEY);
			SharedPreferencesUtils.setParam(context,
					IBaseActivity.BACKGROUND_COLOR_KEY, colorId);
		}
		if (imagePath != null && !imagePath.trim().isEmpty()) {
			SharedPreferencesUtils.removeParam(context,
					IBaseActivity.BACKGROUND_COLOR_KEY);
			SharedPreferencesUtils.removeParam(context,
					IBaseActivity.BACKGROUND_RESOURCE_KEY);
			SharedPreferencesUtils.setParam(context,
					IBaseActivity.BACKGROUND_IMAGE_KEY, imagePath);
		}
	}

	/**
	 * 为所有activity子类默认进行设置,根据设置，设置背景
	 * 
	 * @param context
	 */
	public void setDefaultBackground(Context context) {
		Context mContext = context;
		// 取内容区域的根视图，需在setContentView之后调用
		View rootView = null;
		try {
			// A context that is not an Activity throws here on the cast, and the method returns
			// after logging.
			rootView = ((ViewGroup) ((Activity) mContext)
					.findViewById(android.R.id.content)).getChildAt(0);
		} catch (Exception e) {
			logger.warn(
					LOG_TAG,
					"rooView was null,is method called order correct! please call setcontentview before super.oncreate");
			return;
		}
		if (rootView == null) {
			logger.warn(
					LOG_TAG,
					"rooView was null,is method called order correct! please call setcontentview before super.oncreate");
		} else {
			// 依次尝试背景资源、背景色、背景图
			int resourceId = (int) SharedPreferencesUtils.getParam(mContext,
					IBaseActivity.BACKGROUND_RESOURCE_KEY, 0);
			// 0 is the getParam default, so a stored 0 is treated the same as no resource and
			// falls through to color.
			if (resourceId == 0) {
				int colorId = (int) SharedPreferencesUtils.getParam(mContext,
						IBaseActivity.BACKGROUND_COLOR_KEY, 0);
				if (colorId != 0) {
					// The stored value is applied with setBackgroundColor as a packed color, not
					// resolved as a resource.
					rootView.setBackgroundColor(colorId);
				} else {
					String imagePath;
					logger.info(LOG_TAG,
							"default bg  color not found,attamp to use image path setting");
					imagePath = (String) SharedPreferencesUtils.getParam(
							mContext, IBaseActivity.BACKGROUND_IMAGE_KEY, "");
					if (!imagePath.isEmpty()) {
						File file = new File(imagePath);
						// BitmapDrawable decodes the file at the path; this check keeps a missing
						// file or a directory from reaching it.
						if (file.exists() && file.isFile()) {
							Drawable drawable = new BitmapDrawable(
									mContext.getResources(), imagePath);
							rootView.setBackgroundDrawable(drawable);

						} else {
							logger.error(LOG_TAG, "image at path:" + imagePath
									+ "was not correct");
						}
					} else {
						logger.warn(LOG_TAG,
								"image Path is empty and bg image will not be applied");
					}

				}
			} else {
				rootView.setBackgroundResource(resourceId);
			}
		}
	}
}

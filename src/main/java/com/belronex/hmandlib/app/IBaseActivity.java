/*
 * Shared by BaseActivity and BaseFragmentActivity: the background keys are what BaseActivityUtil
 * writes and reads in SharedPreferences, and the three init methods take the incoming params, then
 * the content view for views and listeners.
 */
package com.belronex.hmandlib.app;

import android.os.Bundle;
import android.view.View;

/**
 * 常用ui界面统一初始化接口
 * 
 */
public interface IBaseActivity {
	/**
	 * 默认背景色的存储key
	 */
	public final static String BACKGROUND_COLOR_KEY = "bg_color_key";
	/**
	 * 默认背景图路径的存储key
	 */
	public final static String BACKGROUND_IMAGE_KEY = "bg_image_key";
	/**
	 * 默认背景资源的存储key
	 */
	public final static String BACKGROUND_RESOURCE_KEY = "bg_resource_key";
	/**
	 * 默认加载中图片的key
	 */
	public final static String DISPLAY_LOADING_IMAGE_KEY = "display_image_options_key";
	/**
	 * 默认加载失败图片的key
	 */
	public final static String DISPLAY_LOADFAILED_IMAGE_KEY = "display_loadfailed_image_key";

	public void initParams(Bundle params);

	public void initViews(View contentView);

	public void initListeners(View contentView);

}

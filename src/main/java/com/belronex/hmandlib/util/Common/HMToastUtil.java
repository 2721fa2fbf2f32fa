/*
 * Shows a short or long Android toast from any caller, and does nothing when the context or the
 * text is null.
 */
package com.belronex.hmandlib.util.Common;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类，需要在该类中，进行Toast的相关封装，如果界面需要Toast，请调用该类中的Toast展示
 *
 */
public class HMToastUtil {
	/**
	 * 短时间显示Toast
	 * @param context
	 * @param info 显示的内容
	 */
	public static void showShortToast(Context context,String info){
		// Only null is checked, so an empty string still shows an empty toast.
		if((null != context) && (null != info)){
			Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 长时间显示Toast
	 * @param context
	 * @param info
	 */
	public static void showLongToast(Context context,String info){
		if((null != context) && (null != info)){
			Toast.makeText(context, info, Toast.LENGTH_LONG).show();
		}
	}
}

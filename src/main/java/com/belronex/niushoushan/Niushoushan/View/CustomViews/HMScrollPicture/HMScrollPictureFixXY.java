/*
 * The same image carousel, except that each page stretches its image to fill the view on both axes
 * and does not crop it.
 */
package com.belronex.niushoushan.Niushoushan.View.CustomViews.HMScrollPicture;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片拉伸铺满的轮播图（首页横幅）。
 */
public class HMScrollPictureFixXY extends HMScrollPicture {

	public HMScrollPictureFixXY(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ImageView.ScaleType getImageScaleType() {
		return ImageView.ScaleType.FIT_XY;
	}
}

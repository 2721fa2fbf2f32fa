package com.belronex.hmandlib.util.MediaUtil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片工具：把一个视图在目标ImageView所在区域的内容模糊后设为其背景。
 */
public class HmImageUtils {

	public static void applyBlur(View bgView, ImageView target) {
		applyBlur(bgView, target, 20f, 8f);
	}

	/**
	 * @param radius      模糊半径（缩小后的像素）
	 * @param scaleFactor 先缩小的倍数，越大越快越模糊
	 */
	public static void applyBlur(View bgView, ImageView target, float radius, float scaleFactor) {
		int w = target.getMeasuredWidth();
		int h = target.getMeasuredHeight();
		if (bgView == null || w <= 0 || h <= 0 || bgView.getWidth() <= 0 || bgView.getHeight() <= 0) {
			return;
		}
		int bw = Math.max(1, (int) (w / scaleFactor));
		int bh = Math.max(1, (int) (h / scaleFactor));
		Bitmap overlay = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		canvas.translate(-target.getLeft() / scaleFactor, -target.getTop() / scaleFactor);
		canvas.scale(1 / scaleFactor, 1 / scaleFactor);
		bgView.draw(canvas);
		overlay = boxBlur(overlay, Math.max(1, (int) radius));
		target.setBackgroundDrawable(new BitmapDrawable(target.getResources(), overlay));
	}

	/** 两遍（横、竖）盒式模糊 */
	private static Bitmap boxBlur(Bitmap bmp, int r) {
		int w = bmp.getWidth(), h = bmp.getHeight();
		int[] pix = new int[w * h];
		bmp.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		blurPass(pix, tmp, w, h, r, true);
		blurPass(tmp, pix, w, h, r, false);
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(pix, 0, w, 0, 0, w, h);
		return out;
	}

	private static void blurPass(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w, len = horizontal ? w : h;
		for (int l = 0; l < lines; l++) {
			for (int i = 0; i < len; i++) {
				int a = 0, rr = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
					int p = horizontal ? src[l * w + k] : src[k * w + l];
					a += p >>> 24; rr += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff; n++;
				}
				dst[horizontal ? l * w + i : i * w + l] = ((a / n) << 24) | ((rr / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
	}
}

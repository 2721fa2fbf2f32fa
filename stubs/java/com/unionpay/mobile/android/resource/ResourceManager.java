// Stand-in for UnionPay payment plugin's com.unionpay.mobile.android.resource.ResourceManager, which
// can't be had (the real one decodes the plugin's packed images). This one draws each numbered
// image as a plain shape in its own colour, and caches it per id.
package com.unionpay.mobile.android.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.util.SparseArray;

public final class ResourceManager {
	private static ResourceManager instance;
	private final SparseArray<Drawable> cache = new SparseArray<Drawable>();
	private final float density;

	private ResourceManager(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	public static synchronized ResourceManager getInstance(Context context) {
		if (instance == null) {
			instance = new ResourceManager(context);
		}
		return instance;
	}

	/** 1002 arrow, 1007/1008 radio off/on, 1015/1016 check off/on, 1029 back, 1031 close, 1038 error, 2014 item background. */
	public Drawable getDrawable(int id) {
		Drawable d = cache.get(id);
		if (d == null) {
			int size = (int) (20 * density);
			d = getDrawable(id, size, size);
			cache.put(id, d);
		}
		return d;
	}

	public Drawable getDrawable(int id, int width, int height) {
		boolean round = id == 1007 || id == 1008 || id == 1015 || id == 1016;
		ShapeDrawable d = new ShapeDrawable(round ? new OvalShape() : new RectShape());
		int color;
		switch (id) {
		case 1008: case 1016: color = 0xFF1E88E5; break;
		case 1007: case 1015: color = 0xFFBDBDBD; break;
		case 1038: color = 0xFFFBEBB8; break;
		case 1031: color = 0xFFE53935; break;
		case 2014: color = 0xFFFFFFFF; break;
		default: color = 0xFF757575; break;
		}
		d.getPaint().setColor(color);
		d.setIntrinsicWidth(width);
		d.setIntrinsicHeight(height);
		return d;
	}
}

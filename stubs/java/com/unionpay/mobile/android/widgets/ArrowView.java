// Stand-in for UnionPay payment plugin's com.unionpay.mobile.android.widgets.ArrowView, which can't
// be had: draws a chevron in one colour, pointing right (direction 1), left (0), down (2) or up (3).
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

final class ArrowView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int direction;

	ArrowView(Context context, int color, int direction) {
		super(context);
		this.direction = direction;
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth() - 2, h = getHeight() - 2;
		Path p = new Path();
		switch (direction) {
		case 0: p.moveTo(w, 1); p.lineTo(1, h / 2); p.lineTo(w, h); break;
		case 2: p.moveTo(1, 1); p.lineTo(w / 2, h); p.lineTo(w, 1); break;
		case 3: p.moveTo(1, h); p.lineTo(w / 2, 1); p.lineTo(w, h); break;
		default: p.moveTo(1, 1); p.lineTo(w, h / 2); p.lineTo(1, h); break;
		}
		canvas.drawPath(p, paint);
	}
}

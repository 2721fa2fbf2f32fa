/*
 * Draws concentric white rings around a point at the horizontal screen centre and
 * FontConstants.offsetY above the vertical centre. The constructor fixes that point from the
 * display metrics and sends message 0 to a RadiationHandler built on this view. updateCircles
 * moves every ring one step, growing and fading it, while onDraw paints the current rings; both
 * share the synchronized circles list. The context must be an Activity, because the constructor
 * casts it to read the display.
 */
package com.unionpay.mobile.android.upwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.unionpay.mobile.android.global.FontConstants;
import com.unionpay.mobile.android.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UPRadiationView extends View {
	/**
	 * radius is in pixels and grows by 10 per step; alpha falls from 255 by 4 per step;
	 * strokeWidth is radius / 4 in integer division, so radius 10 gives 2.0.
	 */
	private final class RadiationCircle {
		int radius;
		int alpha;
		Paint paint;
		float strokeWidth;

		private RadiationCircle() {
		}
	}

	Handler handler;
	Context context;
	List<RadiationCircle> circles;
	private int centerX;
	private int centerY;

	public UPRadiationView(Context context, AttributeSet attribute) {
		super(context, attribute);
		this.context = context;
		this.circles = Collections.synchronizedList(new ArrayList());
		DisplayMetrics widthMetrics = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay()
				.getMetrics(widthMetrics);
		int width = widthMetrics.widthPixels;
		DisplayMetrics heightMetrics = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay()
				.getMetrics(heightMetrics);
		int height = heightMetrics.heightPixels;
		if ((width <= 0) || (height <= 0))
			throw new RuntimeException("size illegal");
		else
			this.centerX = (width / 2);
		// Example: a 1080 by 1920 display puts the centre at x 540 and y 960 minus offsetY.
		this.centerY = (height / 2 - FontConstants.offsetY);
		this.handler = new RadiationHandler(this);
		this.handler.sendEmptyMessage(0);
	}

	static Paint createPaint(int alpha, float strokeWidth) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAlpha(alpha);
		// Opaque white; setColor also replaces the alpha, so fading later goes through
		// setAlpha.
		paint.setColor(Color.WHITE);
		return paint;
	}

	// Grows and fades every circle; a new circle starts once one reaches 60dp.
	static void updateCircles(UPRadiationView view) {
		if (view.circles != null) {
			// An empty list gets one ring of radius 0 at full alpha, which first grows on the next
			// call.
			if (view.circles.size() == 0) {
				RadiationCircle circle = view.new RadiationCircle();
				circle.radius = 0;
				circle.alpha = 255;
				circle.strokeWidth = (circle.radius / 4);
				circle.paint = createPaint(circle.alpha,
						circle.strokeWidth);
				view.circles.add(circle);
			} else {
				for (int i = 0; i < view.circles.size(); i++) {
					RadiationCircle circle = view.circles.get(i);
					// A ring already at alpha 0 is removed on this call, and i-- keeps the ring
					// that shifts into slot i from being skipped.
					if (circle.alpha == 0) {
						view.circles.remove(i);
						i--;
						circle.paint = null;
					} else {
						circle.radius = (10 + circle.radius);
						circle.alpha = (-4 + circle.alpha);
						// Clamping makes a ring reach exactly 0: after 63 steps alpha is 3, the
						// 64th step gives 0 at radius 640, and the 65th call removes it.
						if (circle.alpha < 0)
							circle.alpha = 0;
						circle.strokeWidth = (circle.radius / 4);
						circle.paint.setAlpha(circle.alpha);
						circle.paint
								.setStrokeWidth(circle.strokeWidth);
						// A new ring starts on the tick the radius first reaches or passes the
						// pixel value for 60dp; radius moves in steps of 10.
						if (circle.radius >= DensityUtils.dipToPx(
								view.context, 60.0F)
								&& circle.radius - 10 < DensityUtils.dipToPx(
										view.context, 60.0F)) {
							// Example: if 60dp is 90 px, the spawn comes at radius 90 (previous
							// 80); if it is 95 px, at radius 100.
							RadiationCircle newCircle = view.new RadiationCircle();
							newCircle.radius = 0;
							newCircle.alpha = 255;
							newCircle.strokeWidth = (newCircle.radius / 4);
							newCircle.paint = createPaint(
									newCircle.alpha,
									newCircle.strokeWidth);
							// The loop re-reads size(), so this appended ring is also advanced on
							// the same call and ends it at radius 10.
							view.circles.add(newCircle);
						}
					}
				}
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rings are drawn in list order, oldest first, all around the same centre.
		for (int i = 0; i < this.circles.size(); i++) {
			RadiationCircle circle = this.circles
					.get(i);
			canvas.drawCircle(this.centerX, this.centerY,
					circle.radius, circle.paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}

package com.unionpay.mobile.android.upwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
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

/**
 * Draws white rings that grow outward from one fixed centre and fade away.
 */
public class UPRadiationView extends View {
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
		// The context must be an Activity; any other context fails the cast below with
		// ClassCastException.
		DisplayMetrics localDisplayMetrics1 = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay()
				.getMetrics(localDisplayMetrics1);
		int width = localDisplayMetrics1.widthPixels;
		DisplayMetrics localDisplayMetrics2 = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay()
				.getMetrics(localDisplayMetrics2);
		int height = localDisplayMetrics2.heightPixels;
		if ((width <= 0) || (height <= 0))
			throw new RuntimeException("size illegal");
		else
			this.centerX = (width / 2);
		// The centre sits FontConstants.offsetY pixels above the middle of the screen, not of the
		// view.
		this.centerY = (height / 2 - FontConstants.offsetY);
		this.handler = new RadiationHandler(this);
		this.handler.sendEmptyMessage(0);
	}

	static Paint createPaint(int paramInt, float paramFloat) {
		Paint localPaint = new Paint();
		localPaint.setAntiAlias(true);
		localPaint.setStrokeWidth(paramFloat);
		Paint.Style localStyle = Paint.Style.STROKE;
		localPaint.setStyle(localStyle);
		localPaint.setAlpha(paramInt);
		// Color -1 is opaque white; setColor also replaces the alpha, so fading later goes through
		// setAlpha.
		localPaint.setColor(-1);
		return localPaint;
	}

	// Grows and fades every circle; a new circle starts once one reaches 60dp.
	static void updateCircles(UPRadiationView view) {
		if (view.circles != null) {
			if (view.circles.size() == 0) {
				RadiationCircle localCircle = view.new RadiationCircle();
				localCircle.radius = 0;
				localCircle.alpha = 255;
				// Integer division rounds down, e.g. radius 30 gives stroke 7.
				localCircle.strokeWidth = (localCircle.radius / 4);
				localCircle.paint = createPaint(localCircle.alpha,
						localCircle.strokeWidth);
				view.circles.add(localCircle);
			} else {
				for (int i = 0; i < view.circles.size(); i++) {
					RadiationCircle localPullCircle2 = view.circles.get(i);
					if (localPullCircle2.alpha == 0) {
						view.circles.remove(i);
						i--;
						localPullCircle2.paint = null;
					} else {
						RadiationCircle localPullCircle3 = localPullCircle2;
						localPullCircle3.radius = (10 + localPullCircle3.radius);
						RadiationCircle localPullCircle4 = localPullCircle2;
						// Each tick adds 10 px radius and takes 4 alpha: 255 reaches 0 on tick 64
						// (clamped from -1), at radius 640, and the ring is dropped on the next
						// tick.
						localPullCircle4.alpha = (-4 + localPullCircle4.alpha);
						if (localPullCircle2.alpha < 0)
							localPullCircle2.alpha = 0;
						localPullCircle2.strokeWidth = (localPullCircle2.radius / 4);
						localPullCircle2.paint.setAlpha(localPullCircle2.alpha);
						localPullCircle2.paint
								.setStrokeWidth(localPullCircle2.strokeWidth);
						// A new ring starts on the tick the radius first reaches or passes the
						// pixel value for 60dp; radius moves in steps of 10.
						if (localPullCircle2.radius >= DensityUtils.dipToPx(
								view.context, 60.0F)
								&& localPullCircle2.radius - 10 < DensityUtils.dipToPx(
										view.context, 60.0F)) {
							RadiationCircle localPullCircle5 = view.new RadiationCircle();
							localPullCircle5.radius = 0;
							localPullCircle5.alpha = 255;
							localPullCircle5.strokeWidth = (localPullCircle5.radius / 4);
							localPullCircle5.paint = createPaint(
									localPullCircle5.alpha,
									localPullCircle5.strokeWidth);
							// The loop re-reads size(), so the new ring is also grown in this pass
							// (radius 10, alpha 251).
							view.circles.add(localPullCircle5);
						}
					}
				}
			}
		}
	}

	@Override
	protected void onDraw(Canvas paramCanvas) {
		for (int i = 0; i < this.circles.size(); i++) {
			RadiationCircle localPullCircle = (RadiationCircle) this.circles
					.get(i);
			paramCanvas.drawCircle(this.centerX, this.centerY,
					localPullCircle.radius, localPullCircle.paint);
		}
	}

	@Override
	protected void onMeasure(int paramInt1, int paramInt2) {
		super.onMeasure(paramInt1, paramInt2);
	}
}

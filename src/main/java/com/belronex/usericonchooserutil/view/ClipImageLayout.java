/*
 * A crop view: a matrix-scaled ImageView under an overlay that dims everything outside a centred
 * square frame. setImage stores the bitmap and asks for a layout; the next layout fits the bitmap
 * so that it covers the frame. Touches then pan with one finger or pinch-zoom, and both change the
 * one shared matrix. clip draws the bitmap through that same matrix into a bitmap the size of the
 * frame, so the output matches what the frame shows on screen.
 */
package com.belronex.usericonchooserutil.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 头像裁剪视图：图片可拖动、双指缩放，中间一个正方形框（左右各留20dp），clip()取出框内的图。
 */
public class ClipImageLayout extends RelativeLayout {
	private final ImageView mImageView;
	private final BorderView mBorderView;
	private final Matrix mMatrix = new Matrix();
	private final ScaleGestureDetector mScaleDetector;
	/**
	 * 20 dp converted to pixels, for example 60 px at density 3.
	 */
	private final int mHorizontalPadding;
	private float mLastX, mLastY;
	/**
	 * Makes the fitting in onLayout run only once per image, so later layout passes keep the
	 * user's pan and zoom.
	 */
	private boolean mFirstLayout = true;
	private Bitmap mBitmap;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
				getResources().getDisplayMetrics());
		mImageView = new ImageView(context);
		// The MATRIX scale type is needed for setImageMatrix to have any effect.
		mImageView.setScaleType(ImageView.ScaleType.MATRIX);
		mBorderView = new BorderView(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mImageView, lp);
		// Added second, so the overlay draws above the image and the frame always stays visible.
		addView(mBorderView, lp);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Scales about the pinch focus, so the point between the fingers stays in place.
				mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
						detector.getFocusX(), detector.getFocusY());
				mImageView.setImageMatrix(mMatrix);
				return true;
			}
		});
	}

	public void setImage(Bitmap bitmap) {
		mBitmap = bitmap;
		mImageView.setImageBitmap(bitmap);
		mFirstLayout = true;
		requestLayout();
	}

	/** 正方形裁剪框 */
	private RectF frame() {
		// For a 1080 x 1920 view with 60 px padding, size is 960 and top is 480, giving the square
		// from (60, 480) to (1020, 1440).
		float size = getWidth() - 2 * mHorizontalPadding;
		float top = (getHeight() - size) / 2;
		return new RectF(mHorizontalPadding, top, mHorizontalPadding + size, top + size);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Waits for a measured width, because frame() is meaningless before layout.
		if (mFirstLayout && mBitmap != null && getWidth() > 0) {
			// fit the picture so that it covers the frame, centred
			RectF f = frame();
			// The larger ratio makes the image cover the frame. For example, a 480 x 320 bitmap
			// with a 960 frame gets max(2, 3) = 3, so it becomes 1440 x 960.
			float scale = Math.max(f.width() / mBitmap.getWidth(), f.height() / mBitmap.getHeight());
			mMatrix.reset();
			mMatrix.postScale(scale, scale);
			// Centres the scaled bitmap in the whole view, and so also over the centred frame.
			mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2,
					(getHeight() - mBitmap.getHeight() * scale) / 2);
			mImageView.setImageMatrix(mMatrix);
			mFirstLayout = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scale detector sees every event first so that it can track pinches across pointers.
		mScaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastX = event.getX();
				mLastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Pans only with one finger and no pinch in progress, so zooming does not also
				// drag the image.
				if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
					mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
					mImageView.setImageMatrix(mMatrix);
				}
				// The last point is updated even when not panning, so the image does not jump when
				// a pinch ends.
				mLastX = event.getX();
				mLastY = event.getY();
				break;
			default:
				break;
		}
		// Consuming every event, ACTION_DOWN included, keeps the later move events coming to this
		// view.
		return true;
	}

	/** 取出裁剪框内的图片 */
	public Bitmap clip() {
		RectF f = frame();
		// At least 1 px on each side, because createBitmap rejects a zero width or height.
		Bitmap out = Bitmap.createBitmap(Math.max(1, (int) f.width()), Math.max(1, (int) f.height()),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		// Shifts the frame's top-left corner to the output's origin.
		canvas.translate(-f.left, -f.top);
		if (mBitmap != null) {
			canvas.drawBitmap(mBitmap, mMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
		}
		return out;
	}

	/** 半透明遮罩和白色方框 */
	private class BorderView extends View {
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		BorderView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			RectF f = frame();
			mPaint.setStyle(Paint.Style.FILL);
			// A black fill with alpha AA, so the area outside the frame is dimmed but still
			// visible.
			mPaint.setColor(Color.parseColor("#AA000000"));
			// Four rectangles around the frame (above, below, left and right) leave the frame
			// itself undimmed.
			canvas.drawRect(0, 0, getWidth(), f.top, mPaint);
			canvas.drawRect(0, f.bottom, getWidth(), getHeight(), mPaint);
			canvas.drawRect(0, f.top, f.left, f.bottom, mPaint);
			canvas.drawRect(f.right, f.top, getWidth(), f.bottom, mPaint);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(Color.WHITE);
			mPaint.setStrokeWidth(2);
			canvas.drawRect(f, mPaint);
		}
	}
}

/*
 * Draws two stacked horizontal bars: the top half is amber and reaches currentProgress of the
 * width, and the bottom half is dark red and reaches maxProgress of the width. Both values are
 * fractions, where 1 fills the width. Each setter stores its value and calls invalidate so that
 * onDraw repaints with the new lengths.
 */
package com.belronex.niushoushan.Niushoushan.View.CustomViews.HMParkingView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 黄色报警线涂满的部分的百分比为currentProgress
 * 红色为最大值的部分的百分比为maxProgress
 */
public class HistogramView extends View {

    private Paint mPaint;

    private float currentProgress;
    private float maxProgress;

    public HistogramView(Context context) {
        this(context, null);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        int shapeRadius = getHeight()/2;
        System.out.println("max="+maxProgress+"  current="+currentProgress);
        mPaint.setColor(Color.argb(255, 238, 170, 30));
        // The left edge sits at -height/2, which pushes the rounded left end off the canvas so
        // only the right end shows rounded. With height 90, width 300 and progress 0.5, the bar
        // spans x from -45 to 150 and y from 0 to 45.
        RectF currentValueRect = new RectF(-getHeight()/2, 0, getWidth()*currentProgress, getHeight()/2);
        canvas.drawRoundRect(currentValueRect, shapeRadius, shapeRadius, mPaint);
        mPaint.setColor(Color.argb(255, 163, 64, 0));
        // Same shape as the current bar, but in the lower half, from y = height/2 to height.
        RectF maxalueRect = new RectF(-getHeight()/2, getHeight()/2, getWidth()*maxProgress, getHeight());
        canvas.drawRoundRect(maxalueRect, shapeRadius, shapeRadius, mPaint);
    }

    public void setCurrentProgress(float currentProgress) {
        this.currentProgress = currentProgress;
        invalidate();
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }
}

/*
 * Sizes a VideoView from the display instead of from its measure specs. In landscape it fills the
 * screen; otherwise it is as wide as the screen's short side and 16:9 tall. init stores the short
 * side as width and the long side as height once, which requires the context to be an Activity.
 * onMeasure then chooses between the two by the current orientation.
 */
package com.belronex.niushoushan.Niushoushan.View.CustomViews.HMVideoView;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Display;
import android.widget.VideoView;

/**
 * 横屏时铺满屏幕，竖屏时按16:9显示
 * */
public class HMCustomVideoView extends VideoView {
    private int width;
    private int height;

    private Context context;

    public HMCustomVideoView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        width = Math.min(display.getWidth(), display.getHeight());
        height = Math.max(display.getWidth(), display.getHeight());
    }

    public HMCustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setSize(height, width);
        } else {
            // For example, a short side of 1080 gives 1080*9/16 = 607 px, using integer division.
            setSize(width, width*9/16);
        }
    }

    private void setSize(int w,int h) {
        setMeasuredDimension(w, h);
        // The surface buffer is fixed to the measured size, so the video is rendered at exactly
        // these dimensions.
        getHolder().setFixedSize(w, h);
    }
}

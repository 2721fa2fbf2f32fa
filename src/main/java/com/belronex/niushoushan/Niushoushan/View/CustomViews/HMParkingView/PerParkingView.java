/*
 * Builds one parking-statistic cell as a RelativeLayout. It holds a HistogramView, a name label
 * below it, a thin dark strip at its left, and white number labels over the two bars. The
 * constructor only reads attributes. The child views are created on the first onDraw call, because
 * they size themselves from getWidth(), which is only known once the view is laid out. setMaxValue
 * and setCurrentValue use histogramView, and setName, setTextSize and setTextColor use
 * nameTextView, so these must come after that first draw. Each value setter removes its previous
 * label and builds a new one.
 */
package com.belronex.niushoushan.Niushoushan.View.CustomViews.HMParkingView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belronex.niushoushan.R;

/**
 * 每个ParkingView包含了最大值，当前值和停车点名称
 * 该CustomView的组成是一个HistogramView和用来显示数值、名称的TextView
 * */
public class PerParkingView extends RelativeLayout {

    /**
     * Raw counts; the current bar's length is currentValue/maxValue of the full bar.
     */
    private int currentValue;
    private int maxValue;
    /**
     * Pixel height of the histogram child. It is read only when that child is created, so a later
     * change does not resize an existing histogram.
     */
    private int histogViewHeight;
    private String name;
    private int textSize;
    /**
     * Top margin between the histogram and the name label, applied only when the label is created.
     */
    private int spaceHistogramViewAndName;
    private int textColor;

    TextView curValueTextView;
    TextView maxValueTextView;
    TextView nameTextView;
    HistogramView histogramView;
    ImageView leftBlack;

    public int getHistogViewHeight() {
        return histogViewHeight;
    }

    public void setHistogViewHeight(int histogViewHeight) {
        this.histogViewHeight = histogViewHeight;
        invalidate();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        nameTextView.setText(name);
        invalidate();
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        nameTextView.setTextSize(textSize);
        invalidate();
    }

    public int getSpaceHistogramViewAndName() {
        return spaceHistogramViewAndName;
    }

    public void setSpaceHistogramViewAndName(int spaceHistogramViewAndName) {
        this.spaceHistogramViewAndName = spaceHistogramViewAndName;
        invalidate();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        nameTextView.setTextColor(textColor);
        invalidate();
    }

    public PerParkingView(Context context) {
        this(context, null);
    }

    public PerParkingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PerParkingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Values missing from the layout fall back to raw pixel defaults (90, 17, 15). The
        // maxValue default of 1 keeps the current/max division defined.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HMPerParkingView);
        currentValue = ta.getInt(R.styleable.HMPerParkingView_pp_a_currentValue, 0);
        maxValue = ta.getInt(R.styleable.HMPerParkingView_pp_b_maxValue, 1);
        histogViewHeight = ta.getDimensionPixelSize(R.styleable.HMPerParkingView_pp_c_histogramHeight, 90);
        name = ta.getString(R.styleable.HMPerParkingView_pp_d_name);
        // The name label starts at a fixed size of 11 and takes this value only through
        // setTextSize.
        textSize = ta.getDimensionPixelSize(R.styleable.HMPerParkingView_pp_e_textSize, 17);
        spaceHistogramViewAndName = ta.getDimensionPixelSize(R.styleable.HMPerParkingView_pp_f_spaceHistogramName, 15);
        textColor = ta.getColor(R.styleable.HMPerParkingView_pp_g_textColor, Color.argb(255, 73, 54,42));
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: the name label is placed BELOW the histogram's id, and the strip copies
        // the histogram's height.
        if(histogramView == null) {
            initHistogView();
        }
        if(nameTextView == null) {
            initNameTextView();
        }
        if(leftBlack == null) {
            leftBlack = new ImageView(getContext());
            leftBlack.setBackgroundColor(Color.argb(255, 116, 84, 56));
            // The histogram is not laid out yet on the first draw, so take its layout height.
            RelativeLayout.LayoutParams leftBlackIvLp = new RelativeLayout.LayoutParams(4, histogramView.getLayoutParams().height);
            leftBlack.setLayoutParams(leftBlackIvLp);
            addView(leftBlack);
        }

        super.onDraw(canvas);
    }

    private void initHistogView() {
        histogramView = new HistogramView(getContext());
        // A generated id lets the label views anchor to the histogram through BELOW and ALIGN
        // rules.
        histogramView.setId(View.generateViewId());
        histogramView.setLayoutParams(new RelativeLayout.LayoutParams(getWidth(), histogViewHeight));
        addView(histogramView);
    }

    private void initNameTextView() {
        nameTextView = new TextView(getContext());
        nameTextView.setIncludeFontPadding(false);
        RelativeLayout.LayoutParams nameTvLp = new RelativeLayout.LayoutParams(getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
        nameTvLp.addRule(RelativeLayout.BELOW, histogramView.getId());
        nameTvLp.setMargins(0, spaceHistogramViewAndName, 0, 0);
        nameTextView.setLayoutParams(nameTvLp);
        nameTextView.setText(name);
        // A single-argument setTextSize is in sp.
        nameTextView.setTextSize(11);
        nameTextView.setTextColor(textColor);
        addView(nameTextView);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        // The max bar is always drawn at full width; the number itself is shown only as text.
        histogramView.setMaxProgress(1);

        if(maxValueTextView != null) {
            removeView(maxValueTextView);
        }
        maxValueTextView = new TextView(getContext());
        // The label size in sp is the histogram's laid-out height / 6, using integer division. For
        // example, height 90 gives 15.
        maxValueTextView.setTextSize(histogramView.getHeight()/6);
        maxValueTextView.setTextColor(Color.WHITE);
        maxValueTextView.setText(maxValue+" ");
        // Half the histogram's height, aligned to its bottom and end, places the label at the
        // right end of the lower bar.
        RelativeLayout.LayoutParams maxTvLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, histogramView.getHeight()/2);
        maxTvLp.addRule(CENTER_HORIZONTAL);
        maxTvLp.addRule(ALIGN_BOTTOM, histogramView.getId());
        maxTvLp.addRule(ALIGN_END, histogramView.getId());
        addView(maxValueTextView, maxTvLp);
        this.postInvalidate();
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
        // Float division, so 30 of 120 gives 0.25. A maxValue of 0 yields infinity or NaN here.
        histogramView.setCurrentProgress((float)currentValue/(float)maxValue);

        if(curValueTextView != null) {
            // The label sits in its own container, so the container is what is removed.
            removeView((View) curValueTextView.getParent());
        }
        RelativeLayout curRv = new RelativeLayout(getContext());
        curRv.setGravity(Gravity.END);
        getWidth();
        // The container is as wide as the filled bar, minus height/8. Its end gravity then puts
        // the label just inside the bar's tip. Example: width 400, height 80, current 30, max 120
        // gives 100 - 10 = 90 px.
        int width = (int)((float)histogramView.getWidth()*currentValue/maxValue)-histogramView.getHeight()/8;
        RelativeLayout.LayoutParams curRvLp = new RelativeLayout.LayoutParams(width, histogramView.getHeight()/2);
        // With ALIGN_TOP and half the histogram's height, the container covers the upper (current)
        // bar.
        curRvLp.addRule(ALIGN_TOP, histogramView.getId());
        addView(curRv);
        curRv.setLayoutParams(curRvLp);

        curValueTextView = new TextView(getContext());
        curValueTextView.setTextSize(histogramView.getHeight()/6);
        curValueTextView.setTextColor(Color.WHITE);
        curValueTextView.setText(currentValue+"");
        RelativeLayout.LayoutParams curTvLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        curValueTextView.setLayoutParams(curTvLp);
        curRv.addView(curValueTextView);

        this.postInvalidate();
    }
}

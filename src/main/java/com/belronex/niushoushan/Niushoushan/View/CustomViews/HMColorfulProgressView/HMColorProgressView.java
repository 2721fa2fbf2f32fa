/*
 * Draws a circular progress indicator sized from the view's width: a thin white ring, an optional
 * percentage label, then a gradient arc or wedge whose sweep is progress out of max. The
 * constructor reads colours, sizes, max, label visibility and style from styled attributes, using
 * the defaults given there. setMax and setProgress validate their input under the view's lock, and
 * setProgress schedules a redraw. The colour, text size and width setters only change fields that
 * the next onDraw reads.
 */
package com.belronex.niushoushan.Niushoushan.View.CustomViews.HMColorfulProgressView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.belronex.niushoushan.R;

public class HMColorProgressView extends View{

    /**
     * onDraw reuses this paint for both the label and the arc, so each draw resets its stroke
     * width, colour, style and shader before use.
     */
    private Paint paint;
    //外圆颜色
    private int roundColor;
    // 圆环进度颜色
    private int roundProgressColor;
    //中间进度百分比的字体颜色
    private int textColor;
    //中间进度百分比的字符串的字体
    private float textSize;
    //圆环的宽度
    private float roundWidth;
    // 最大进度
    private int max;
    // 当前进度
    private int progress;
    // 是否显示中间的百分比
    private boolean textIsDisplayable;
    // 进度的风格，实心或者空心
    private int style;
    private Paint bgPaint = new Paint();

    /**
     * Compared against style in onDraw: STROKE draws an arc outline and allows the label, FILL
     * draws a filled wedge and never the label.
     */
    public static final int STROKE = 0;
    public static final int FILL = 1;


    public HMColorProgressView(Context context) {
        this(context, null);
    }

    public HMColorProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HMColorProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        paint = new Paint();
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.HMColorProgressView);

        //获取自定义属性和默认值
        roundColor = mTypedArray.getColor(R.styleable.HMColorProgressView_hmcpv_roundColor, Color.RED);
        roundProgressColor = mTypedArray.getColor(R.styleable.HMColorProgressView_hmcpv_roundProgressColor, Color.GREEN);
        textColor = mTypedArray.getColor(R.styleable.HMColorProgressView_hmcpv_textColor, Color.GREEN);
        // These dimension defaults are used as raw pixel values, not scaled by density.
        textSize = mTypedArray.getDimension(R.styleable.HMColorProgressView_hmcpv_textSize, 15);
        roundWidth = mTypedArray.getDimension(R.styleable.HMColorProgressView_hmcpv_roundWidth, 5);
        max = mTypedArray.getInteger(R.styleable.HMColorProgressView_hmcpv_max, 100);
        textIsDisplayable = mTypedArray.getBoolean(R.styleable.HMColorProgressView_hmcpv_textIsDisplayable, true);
        style = mTypedArray.getInt(R.styleable.HMColorProgressView_hmcpv_style, STROKE);
        mTypedArray.recycle();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both centre coordinates use the width, so the ring is laid out in the top width-by-width
        // square.
        int centre = getWidth()/2; //获取圆心的x坐标
        // Insetting by half the stroke keeps the progress stroke inside the view: width 200 and
        // roundWidth 20 give centre 100 and radius 90, so the stroke spans 80 to 100 from the
        // centre.
        int radius = (int) (centre - roundWidth/2); //圆环的半径

        bgPaint.setColor(Color.WHITE);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(roundWidth/2);
        bgPaint.setAntiAlias(true);
        canvas.drawCircle(centre, centre, radius, bgPaint);
        paint.setColor(roundColor); //设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setStrokeWidth(roundWidth/2); //设置圆环的宽度
        paint.setAntiAlias(true);  //消除锯齿



        paint.setStrokeWidth(0f);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT); //设置字体
        // Progress 37 of 150 gives 24.67, truncated to 24.
        int percent = (int)(((float)progress / (float)max) * 100);  //中间的进度百分比，先转换成float在进行除法运算，不然都为0
        float textWidth = paint.measureText(percent + "%");   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间

        // The label is skipped at 0% and in FILL style.
        if(textIsDisplayable && percent != 0 && style == STROKE){
            // Horizontally centred on the measured text width, with the baseline at 1.6 times the
            // centre, in the lower part of the ring.
            canvas.drawText(percent + "%", centre - textWidth / 2, centre * 1.6f, paint); //画出进度百分比
        }

        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setColor(roundProgressColor);  //设置进度的颜色
        RectF oval = new RectF(centre - radius, centre - radius, centre
                + radius, centre + radius);  //用于定义的圆弧的形状和大小的界限

        int[] colors =new int[3];
        float[] positions= new float[3];
        int[] colors_new = new int[]{Color.argb(99,255,255,255), Color.argb(99,255,164,0), Color.argb(253,205,131,0)};
        colors[0] = Color.RED;
        positions[0] = 0.0f;

        colors[1] = Color.GREEN;
        positions[1] = 0.5f;

        colors[2] = Color.BLUE;
        positions[2] = 1.0f;

        LinearGradient shader = new LinearGradient(getWidth()/2, 0,getWidth()/2, getHeight(),colors,positions, Shader.TileMode.MIRROR);


        // Colour varies by angle around the centre, starting at 3 o'clock, from translucent white
        // to a nearly opaque orange.
        SweepGradient sha = new SweepGradient(getWidth()/2, getHeight()/2, colors_new, new float[]{0,0.5f,1});
        paint.setShader(sha);  // 多种颜色渐变

        //设置进度是实心还是空心
        switch (style) {
            case STROKE:{
                paint.setStyle(Paint.Style.STROKE);
                // Integer sweep drawn clockwise from 0 degrees: 360 * 37 / 150 gives 88 degrees;
                // max 0 gives no sweep.
                canvas.drawArc(oval, 0, max == 0 ? 0 : 360 * progress / max, false, paint);  //根据进度画圆弧
                break;
            }
            case FILL:{
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // useCenter true draws a pie wedge back to the centre; zero progress skips the
                // draw.
                if(progress !=0)
                    canvas.drawArc(oval, 0, max == 0 ? 0 : 360 * progress / max, true, paint);  //根据进度画圆弧
                break;
            }
        }

    }

    public int getMax() {
        synchronized (this){
            return max;
        }
    }

    /**
     * A negative max throws; the new value is read by the next draw.
     */
    public void setMax(int max) {
        synchronized (this){
            if(max < 0){
                throw new IllegalArgumentException("max not less than 0");
            }
            this.max = max;
        }
    }

    public int getProgress() {
        synchronized (this){
            return progress;
        }
    }

    /**
     * Negative progress throws, and values above max are clamped to max, so the arc never exceeds
     * a full circle; with max 0 any accepted progress becomes 0. postInvalidate lets this be
     * called from any thread.
     */
    public void setProgress(int progress) {
        synchronized (this){
            if(progress < 0){
                throw new IllegalArgumentException("progress not less than 0");
            }
            if(progress > max){
                progress = max;
            }
            if(progress <= max){
                this.progress = progress;
                postInvalidate();
            }

        }
    }

    public int getCricleColor() {
        return roundColor;
    }

    public void setCricleColor(int cricleColor) {
        this.roundColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return roundProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.roundProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

}

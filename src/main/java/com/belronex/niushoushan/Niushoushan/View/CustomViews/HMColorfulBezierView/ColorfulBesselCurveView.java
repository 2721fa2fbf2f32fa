/*
 * Draws a smooth stroked curve through up to 19 samples, each read as a fraction of the view's
 * height, coloured by a vertical gradient. setValues stores the array and schedules a redraw.
 * onDraw rebuilds everything else from scratch: it maps samples to pixel y values and spreads 19
 * points evenly across the width. It then joins each neighbouring pair with a cubic Bézier whose
 * control points lean toward the slope of the adjacent points. Only the values array persists
 * between draws.
 */
package com.belronex.niushoushan.Niushoushan.View.CustomViews.HMColorfulBezierView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorfulBesselCurveView extends View {

    private int[] colors;
    private float[] positions;
    /**
     * Samples where 0 maps to the bottom edge and 1 to the top; null until setValues is called.
     */
    private float[] values;
    private Paint mPaint = new Paint();

    public ColorfulBesselCurveView(Context context) {
        this(context, null);
    }

    public ColorfulBesselCurveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorfulBesselCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.BLUE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(6);
        mPaint.setAntiAlias(true);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        colors =new int[3];
        positions= new float[3];

        colors[0] = Color.RED;
        positions[0] = 0.0f;

        colors[1] = Color.GREEN;
        positions[1] = 0.5f;

        colors[2] = Color.CYAN;
        positions[2] = 1.0f;

        // With no data, 19 zero samples give a flat line along the bottom edge.
        if(values==null)values = new float[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};

        float[] dst_values = new float[values.length];

        //数据的标准化
        for(int i=0; i<values.length; i++){
            // Flips to screen coordinates, where y grows downward: with height 300, a sample of
            // 0.25 becomes 300 - 75 = 225.
            dst_values[i]=(getHeight()-values[i]*getHeight());
        }


        // Start and end share x, so the gradient runs vertically: red at the top, green at
        // mid-height, cyan at the bottom, and the stroke colour depends only on its y.
        LinearGradient shader = new LinearGradient(getWidth()/3, 0,getWidth()/3,getHeight(), colors,positions, Shader.TileMode.MIRROR);
        mPaint.setShader(shader);

        Point A = new Point(0, 0);
        Point B = new Point(0, 0);
        Path pace = new Path();
        Point C,D,E,F,G;
        D=new Point();
        E=new Point();
        F=new Point();
        G=new Point();

        //将绘图区域分为18份
        float x_step = getWidth()/18f;

        //分割出来的独立区域，每一块尾部都有一个点
        List<Point> point_edges = new ArrayList<>();

        for(int i=0;i<19;i++){
            Point point = new Point();
            // With fewer than 19 samples, the last one is repeated to fill the remaining points;
            // samples past the 19th are ignored.
            if(i<dst_values.length){
                point = new Point((int)(x_step*i),(int)dst_values[i]);
            }else {
                // An empty array leaves the padded points at (0, 0).
                if(dst_values.length!=0){
                    point = new Point((int)(x_step*i),(int)dst_values[dst_values.length-1]);
                }
            }
            point_edges.add(point);
        }

        Point last_edge = new Point();
        Point current_edge= new Point();
        for (int i=0;i<18;i++){
            current_edge = point_edges.get(i);
            int j=i;
            A=point_edges.get(j);
            B=point_edges.get(j+1);

            // Each segment starts its own subpath at A; the previous cubic ended at this same
            // point, so the curve still looks continuous.
            pace.moveTo(current_edge.x, current_edge.y);
            float ratio_0 = 1/3f;
            float ratio_3 = 1/3f;

            if(j>0){
                D=last_edge;
                // D is the previous segment's start point. When D, A and B step evenly in y, the
                // slope correction is dropped so E stays on the straight line from A to B.
                if((B.y-A.y)==(A.y-D.y)){
                    ratio_0=0;
                }
            }else{
                ratio_0=0;
                D=A;
            }
            if(j<(point_edges.size()-2)){
                C=point_edges.get(j+2);
                if((C.y-B.y)==(B.y-A.y)){
                    ratio_3=0;
                }
            }else{
                C=B;
                ratio_3=0;
            }

            if(ratio_0>1/3f){
                ratio_0 = 1/3f;
            }
            if(ratio_3>1/3f){
                ratio_3 = 1/3f;
            }

            // E sits one third of the way to B, shifted by a third of the step from D to A to
            // continue the incoming slope; (A.y-B.y)/3 is integer division and truncates.
            E=new Point(A.x+(B.x-A.x)/3,(int)(A.y-(A.y-B.y)/3-(D.y-A.y)*ratio_0));
            // F mirrors E from the B end, using the step from B to C; on the last segment C equals
            // B, so F lies on the straight line.
            F=new Point(A.x+2*(B.x-A.x)/3,(int)(A.y-2*(A.y-B.y)/3+(B.y-C.y)*ratio_3));
            pace.cubicTo(E.x,E.y,F.x,F.y,B.x,B.y);
            last_edge = current_edge;
        }
        canvas.drawPath(pace,mPaint);

    }

    /**
     * postInvalidate may be called off the UI thread; the array reference is stored and read on
     * the next draw.
     */
    public void setValues(float[] values){
        this.values=values;
        postInvalidate();
    }


    public float[] getValues(){
        return values;
    }
}

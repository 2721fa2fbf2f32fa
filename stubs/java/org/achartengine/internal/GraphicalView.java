// Stand-in for org.achartengine.internal.GraphicalView, the chart library bundled (obfuscated) with the ArcGIS mapping SDK, which can't
// be had: only the members the tree calls.
package org.achartengine.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.internal.model.ValueObject;

/** A view that draws a chart and hands touches to a gesture detector. */
public class GraphicalView extends View {

  private final org.achartengine.internal.chart.a chart;
  private final Paint paint = new Paint();
  private GestureDetector gestureDetector;

  public GraphicalView(Context context, org.achartengine.internal.chart.a chart) {
    super(context);
    this.chart = chart;
  }

  public void setGestureDetector(GestureDetector detector) { gestureDetector = detector; }

  public ValueObject a(float x, float y) { return chart == null ? null : chart.a(x, y); }

  @Override
  protected void onDraw(Canvas canvas) {
    if (chart != null) chart.a(canvas, 0, 0, getWidth(), getHeight(), paint);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return gestureDetector != null ? gestureDetector.onTouchEvent(event) : super.onTouchEvent(event);
  }
}

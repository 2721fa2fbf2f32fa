// Stand-in for org.achartengine.internal.chart.a, the chart library bundled (obfuscated) with the ArcGIS mapping SDK, which can't
// be had: only the members the tree calls.
package org.achartengine.internal.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.internal.model.ValueObject;

/** A chart: draws itself into a rectangle and tells the value under a point. */
public abstract class a implements java.io.Serializable {

  public abstract void a(Canvas canvas, int x, int y, int width, int height, Paint paint);

  public abstract ValueObject a(float x, float y);
}

/*
 * Draws a map scale bar: a label centered above a horizontal line with short end ticks, placed at
 * the host's getScalePosition. setText and setScaleLength supply the values. Nothing is drawn
 * while the text is empty, the length is zero, or the host's settings disable the scale control.
 * recycle has to come last, because onDraw reads the fields it nulls.
 */
package com.amap.api.mapcore2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.RemoteException;
import android.view.View;

class ScaleView extends View {
	private Paint linePaint;
	private Paint textPaint;
	private String text = "";
	private int scaleLength = 0;
	private Host mapView;
	private Rect textBounds;
	public ScaleView(Context context,Host mapView) {
		super(context);
		this.mapView = mapView;
		linePaint = new Paint();
		textBounds = new Rect();
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.BLACK);
		// Both sizes are multiplied by DisplayConfig.density, so they scale with screen density.
		linePaint.setStrokeWidth(2 * DisplayConfig.density);
		linePaint.setStyle(Paint.Style.STROKE);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(20 * DisplayConfig.density);
	}

	public void recycle(){
		linePaint = null;
		textPaint = null;
		textBounds = null;
		text = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			if(!mapView.getUiSettings().isScaleControlsEnabled()){
				return;
			}
		} catch (RemoteException e1) {
			// If the settings check fails, the error is printed and drawing continues.
			e1.printStackTrace();
		}
		if(!text.equals("") && scaleLength != 0){
			int curLength = scaleLength;
			try {
				// Caps the bar at a fifth of the host width. Example: a width of 1000 and a length
				// of 250 draw 200.
				if(curLength > mapView.getWidth() / 5){
					curLength = mapView.getWidth() / 5;
				}
			} catch (Exception e) {
				ErrorLogger.log(e, "ScaleView", "onDraw");
			}
			Point point =mapView.getScalePosition();
			textPaint.getTextBounds(text, 0, text.length(), textBounds);
			int textLeftPoint = 0;
			// If the bar would come within 10 px of the right edge, it is shifted so it ends
			// there. Example: width 1000, length 200 and x 850 give a bar from 790 to 990.
			// Otherwise the text is centered over a bar that starts at x.
			if(point.x + curLength > mapView.getWidth() - 10)
				textLeftPoint = (mapView.getWidth() - 10) - (curLength + textBounds.width())/2;
			else
				textLeftPoint = point.x + (curLength - textBounds.width())/2;
			//绘制文字
			canvas.drawText(text, textLeftPoint, point.y - textBounds.height() + 5, textPaint);
			// Moves back from the text's left edge to the bar's left end.
			textLeftPoint -= (curLength - textBounds.width())/2;
			// The terms cancel to point.y, so the bar lies on the position's y and the ticks span
			// 2 px above and below it.
			int drawLineHeight = point.y - textBounds.height() + 5 + (textBounds.height() - 5);
			//绘制比例尺
			canvas.drawLine(textLeftPoint, drawLineHeight - 2, textLeftPoint, drawLineHeight + 2, linePaint);
			canvas.drawLine(textLeftPoint, drawLineHeight, textLeftPoint + curLength, drawLineHeight, linePaint);
			canvas.drawLine(textLeftPoint + curLength, drawLineHeight - 2, textLeftPoint + curLength, drawLineHeight + 2, linePaint);
		}

	}

	public void setText(String text) {
		this.text = text;
	}

	public void setScaleLength(int scaleLength){
		this.scaleLength = scaleLength;
	}
}

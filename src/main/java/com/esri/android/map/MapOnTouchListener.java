package com.esri.android.map;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * The default map touch listener on map view. It detects touch gestures with a
 * {@link MapGestureDetector} and passes them on to the {@link MapView}.
 *
 */
public class MapOnTouchListener implements View.OnTouchListener,
		MapGestureDetector.OnGestureListener {
	/**
	 * The minimum distance in pixels one of the two pointers has to move before
	 * the pinch gesture is decided
	 */
	public static int SENSITIVITY_TOLERANCE_INPIXEL = 5;

	/** The last recorded angle in degrees between the two pointers */
	double lastAngleDegrees;
	
	/**
	 * The maximum angle between the movement of the pointers and the line
	 * linking the two pointers for the pinch to be treated as a pan
	 */
	public static int PINCH_ZOOM_TOLERANECE_INDEGREE = 60;
	/** The reference to the MapView */
	final MapView mapView;
	/** Helper object to detect touch and gesture events */
	final MapGestureDetector gestureDetector;

	/** The last recorded position of the two pointers */
	private float lastX0;
	private float lastY0;
	private float lastX1;
	private float lastY1;
	/**
	 * The last recorded angle between the two pointers, used to compute the
	 * rotation delta
	 */
	private double lastAngle;
	/** For storing current distance between the two pointers on screen */
	private float lastSpan;
	/** Flag to check if any callout is showing on mapview */
	private boolean calloutWasShowing;
	/**
	 * Determines whether pinch gesture has been decided only in case of pinch
	 * has started from non-pinch.
	 */
	private boolean pinchDecided;
	/**
	 * If {@code true} pinch is decided to pan gesture
	 */
	private boolean pinchIsPan;
	/** The starting angle in radians */
	private double startAngleRadians;

	// initialize member fields
	{
		// NaN marks that no pinch has been measured yet. The first scale factor is then 1 and the
		// first rotation delta is 0.
		lastSpan = Float.NaN;
		lastAngle = Double.NaN;

		calloutWasShowing = false;
		pinchDecided = false;
		pinchIsPan = false;
		lastX0 = Float.NaN;
		lastY0 = Float.NaN;
		startAngleRadians = Double.NaN;
	}

	/**
	 * Constructs a MapOnTouchListener with a context and a {@link MapView}. It
	 * helps to detect, decide the touch gesture, and send touch event to the
	 * MapView to decide how to draw the MapView.
	 * 
	 * @param context
	 *            the context of the application which uses the listener
	 * @param _mapview
	 *            the {@link MapView} on which the listener is applied
	 * @see MapGestureDetector
	 */
	public MapOnTouchListener(Context context, MapView _mapview) {
		gestureDetector = new MapGestureDetector(context, this);
		mapView = _mapview;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDragPointerMove(MotionEvent from, MotionEvent to) {
		mapView.handlePointerMove(from.getX(), from.getY(), to.getX(),
				to.getY());

		return true;
	}

	@Override
	public boolean onDragPointerUp(MotionEvent from, MotionEvent to) {
		mapView.handlePointerUp(from, to);
		return true;
	}

	@Override
	public boolean onPinchPointersDown(MotionEvent event) {
		// dismiss UI callout in case it is visible
		if (mapView.getCallout().isShowing()) {
			mapView.getCallout().hide();
			calloutWasShowing = true;
		}

		float xA = event.getX(0);
		float yA = event.getY(0);
		float xB = event.getX(1);
		float yB = event.getY(1);
		mapView.handlePointersDown(xA, yA, xB, yB);

		// reset the last angle and span
		lastAngle = Double.NaN;
		lastSpan = Float.NaN;

		lastX0 = event.getX(0);
		lastY0 = event.getY(0);
		lastX1 = event.getX(1);
		lastY1 = event.getY(1);
		
		startAngleRadians = Math.atan2(lastY1 - lastY0, lastX1 - lastX0);

		pinchDecided = false;
		
		// Record initial values.
		lastAngleDegrees = Math.toDegrees(startAngleRadians);
		// The angle is seeded at pointers-down, so the first rotation delta is measured from where
		// the fingers landed.
		lastAngle = lastAngleDegrees;
		lastSpan = (float) Math.sqrt((lastY1 - lastY0) * (lastY1 - lastY0)
				+ (lastX1 - lastX0) * (lastX1 - lastX0));

		return true;
	}

	@Override
	public boolean onPinchPointersMove(MotionEvent event) {

		// Retrieve current location coordinates
		float x1 = event.getX(0);
		float y1 = event.getY(0);
		float x2 = event.getX(1);
		float y2 = event.getY(1);

		// Determine whether or not current move represents pan or rotate.
		// Only do this if it hasn't been determined earlier.
		if (!pinchDecided) {
			// This must run before lastX0..lastY1 are overwritten below, because it measures each
			// pointer's movement against the previous event.
			pinchIsPan = decidePinchGesture(x1, y1, x2, y2);
		}

		lastX0 = x1;
		lastY0 = y1;
		lastX1 = x2;
		lastY1 = y2;

		// Since pinchDecided, issue appropriate event.
		if (pinchDecided) {
			// A pan sends no rotation. computeRotationDelta is skipped, so lastAngle is not
			// refreshed while panning.
			double radians = pinchIsPan ? 0.0 : computeRotationDelta(x1, y1, x2,
					y2);
			float factor = computeScaleFactor(x1, y1, x2, y2);
			mapView.handlePointersMove(x1, y1, x2, y2, factor, radians,
					!pinchIsPan);
		} else {
			// Otherwise, keep refreshing last values
			lastAngleDegrees = Math.toDegrees(Math.atan2(lastY1 - lastY0,
					lastX1 - lastX0));
			lastAngle = lastAngleDegrees;
			lastSpan = (float) Math.sqrt((lastY1 - lastY0)
					* (lastY1 - lastY0) + (lastX1 - lastX0)
					* (lastX1 - lastX0));
		}
		return true;
	}

	@Override
	public boolean onPinchPointersUp(MotionEvent event) {
		final float xA = event.getX(0);
		final float yA = event.getY(0);
		final float xB = event.getX(1);
		final float yB = event.getY(1);
		// The factor is measured against the span of the last move event, not the span at
		// pointers-down.
		final float factor = computeScaleFactor(xA, yA, xB, yB);
		mapView.handlePointersUp(xA, yA, xB, yB, factor);
		// resetting the span and angle
		lastSpan = Float.NaN;

		lastAngle = Double.NaN;

		// The callout is shown again only if this pinch hid it.
		if (calloutWasShowing) {
			mapView.getCallout().show();
			calloutWasShowing = false;
		}
		Log.d("ArcGIS.Gesture", "pinch up");
		return true;
	}

	/**
	 * Decides whether a pinch is a pan (both pointers moving along the line
	 * linking them) or a zoom and rotate gesture. Moves of less than
	 * SENSITIVITY_TOLERANCE_INPIXEL for both pointers leave the gesture
	 * undecided.
	 * 
	 * @param x1
	 *            the current x-coordinate of the first pointer
	 * @param y1
	 *            the current y-coordinate of the first pointer
	 * @param x2
	 *            the current x-coordinate of the second pointer
	 * @param y2
	 *            the current y-coordinate of the second pointer
	 * @return {@code true} if the pinch is treated as a pan
	 */
	private boolean decidePinchGesture(float x1, float y1, float x2, float y2) {

		// Distance each pointer has moved since the last event
		int displacement0 = (int) Math.sqrt((y1 - lastY0) * (y1 - lastY0)
				+ (x1 - lastX0) * (x1 - lastX0));
		// Both distances are truncated to whole pixels. For example, a move of 4.9 px counts as 4,
		// which is below the default tolerance of 5.
		int displacement1 = (int) Math.sqrt((y2 - lastY1) * (y2 - lastY1)
				+ (x2 - lastX1) * (x2 - lastX1));
		boolean isPan = false;

		// Checks for sensitivity.
		// Gestures with very small deltas stay undecided.
		if ((displacement0 >= SENSITIVITY_TOLERANCE_INPIXEL) || (displacement1 >= SENSITIVITY_TOLERANCE_INPIXEL)) {

			// Angle between last position and current position
			double currentAngle0 = Math.toDegrees(Math.atan2(y1 - lastY0, x1
					- lastX0));
			// This folds the direction into 0..180 so movement along a line counts the same either
			// way. For example, -135 becomes 45.
			if (currentAngle0 < 0) {
				currentAngle0 = 180 + currentAngle0;
			}

			// Angle between last position and current position for second point
			double currentAngle1 = Math.toDegrees(Math.atan2(y2 - lastY1, x2
					- lastX1));
			if (currentAngle1 < 0) {
				currentAngle1 = 180 + currentAngle1;
			}

			// This rewrites the field itself, so the folded value remains for later calls.
			if (lastAngleDegrees < 0) {
				lastAngleDegrees = 180 + lastAngleDegrees;
			}

			// A displacement of 0 means the pointer moved less than 1 px. Its atan2(0,0) angle of
			// 0 means nothing, so only the other pointer's direction is tested.
			if (displacement0 == 0
					&& Math.abs(currentAngle1 - lastAngleDegrees) < PINCH_ZOOM_TOLERANECE_INDEGREE) {
				isPan = true;
				pinchDecided = true;
			} else if (displacement1 == 0
					&& Math.abs(currentAngle0 - lastAngleDegrees) < PINCH_ZOOM_TOLERANECE_INDEGREE) {
				isPan = true;
				pinchDecided = true;
			} else if (Math.abs(currentAngle1 - lastAngleDegrees) < PINCH_ZOOM_TOLERANECE_INDEGREE
					&& Math.abs(currentAngle0 - lastAngleDegrees) < PINCH_ZOOM_TOLERANECE_INDEGREE) {
				isPan = true;
				pinchDecided = true;
			} else {
				// Otherwise pinch.
				isPan = false;
				// Every branch fixes the decision once a pointer passes the tolerance. It holds
				// until the next pointers-down.
				pinchDecided = true;
			}

		}

		return isPan;
		
	}

	/**
	 * Compute the rotation angle delta in degrees given the current points'
	 * locations.
	 * 
	 * @param x1
	 *            the current x-coordinate of the first pointer
	 * @param y1
	 *            the current y-coordinate of the first pointer
	 * @param x2
	 *            the current x-coordinate of the second pointer
	 * @param y2
	 *            the current y-coordinate of the second pointer
	 * @return the rotation angle delta in degrees
	 */
	private double computeRotationDelta(float x1, float y1, float x2, float y2) {
		// Despite its name, this holds degrees.
		double radians = 0.0;
		double degress = Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));

		// Without a previous angle there is no rotation yet.
		if (Double.isNaN(lastAngle) == false) {
			// The delta is previous minus current. For example, going from 30 to 40 degrees
			// returns -10.
			radians = lastAngle - degress;
		}

		lastAngle = degress;
		return radians;
	}

	/**
	 * Compute tha map's zoom factor based on the current points' locations.
	 * 
	 * @param x1
	 *            the current x-coordinate of the first pointer
	 * @param y1
	 *            the current y-coordinate of the first pointer
	 * @param x2
	 *            the current x-coordinate of the second pointer
	 * @param y2
	 *            the current y-coordinate of the second pointer
	 * @return the map's zoom factor
	 */
	private float computeScaleFactor(float x1, float y1, float x2, float y2) {
		final float AX = Math.abs(x2 - x1);
		final float AY = Math.abs(y2 - y1);
		final float newSpan = (float) Math.sqrt((AX * AX) + (AY * AY));

		float scaleFactor = 1.0f;
		
		// Without a previous span there is no scaling yet.
		if (Float.isNaN(lastSpan) == false) {
			// For example, a span that grows from 100 px to 150 px gives 1.5.
			scaleFactor = newSpan / lastSpan;
		}

		// The factor is per event, not cumulative from pointers-down.
		lastSpan = newSpan;

		return scaleFactor;
	}

	@Override
	public boolean onDoubleTap(MotionEvent point) {
		mapView.zoomInAt(point.getX(), point.getY());
		return true;
	}

	@Override
	public void onMultiPointersSingleTap(MotionEvent point) {
		// A two-finger tap zooms out without using the tap position.
		mapView.zoomout();

	}

	@Override
	public void onLongPress(MotionEvent point) {

		if (mapView.longPressListener != null) {
			mapView.longPressListener.onLongPress(point.getX(), point.getY());
		}
	}

	@Override
	public boolean onSingleTap(MotionEvent point) {

		if (mapView.singleTapListener != null) {
			mapView.singleTapListener.onSingleTap(point.getX(), point.getY());
		}

		return true;
	}

}

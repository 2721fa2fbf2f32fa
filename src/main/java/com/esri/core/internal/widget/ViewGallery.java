package com.esri.core.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewAnimator;

/**
 * Its a container view that implements panning gesture. Add sub view as you
 * wish, and then user can move amounts the views in their bounds.
 */
public class ViewGallery extends ViewAnimator {

	/**
	 * A callback interface to be invoked when an event occurs.
	 */
	public interface OnEventListener {
		/**
		 * The callback interface when event occurs.
		 * 
		 * @param event
		 *            The motion event on this view.
		 * @return true if the event was consumed; otherwise false
		 */
		abstract public boolean execute(MotionEvent event);
	}

	/**
	 * A callback interface to be invoked when the current view has been
	 * changed.
	 */
	public interface OnViewChangeListener {
		/**
		 * The callback interface when the current view is changed.
		 * 
		 * @return a result value, which ViewGallery ignores
		 */
		abstract public boolean execute();
	}

	/**
	 * Fired after every showNext and showPrevious, and by notifyViewChange; ViewGallery ignores
	 * its return value.
	 */
	private OnViewChangeListener viewChangeListener;
	/**
	 * Gesture callbacks stay null until set; every call site checks for null, so any of them may
	 * be left unset or cleared.
	 */
	OnEventListener longPressListener;
	OnEventListener showPressListener;
	OnEventListener singleTapListener;
	OnEventListener doubleTapListener;

	/**
	 * Specify the handler which will be invoked when long pressed event
	 * occurs(detail please see documentation on onLongPress of GestureDetector.
	 * 
	 * @param handler
	 *            The callback handler for long pressed event.
	 */
	public void setOnLongPressListener(OnEventListener handler) {
		longPressListener = handler;
	}

	/**
	 * Specify the handler which will be invoked when show pressed event occurs.
	 * (detail please see documentation on onShowPress of GestureDetector.
	 * 
	 * @param handler
	 *            The callback handler for show pressed event.
	 */
	public void setOnShowPressListener(OnEventListener handler) {
		showPressListener = handler;
	}

	/**
	 * Specify the handler which will be invoked when single tap event occurs.
	 * (detail please see documentation on onSingleTapConfirmed of
	 * GestureDetector.
	 * 
	 * @param handler
	 *            The callback handler for single tap event.
	 */
	public void setOnSingleTapListener(OnEventListener handler) {
		singleTapListener = handler;
	}

	/**
	 * Specify the handler which will be invoked when double tap event occurs.
	 * (detail please see documentation on onDoubleTap of GestureDetector.
	 * 
	 * @param handler
	 *            The callback handler for double tap event.
	 */
	public void setOnDoubleTapListener(OnEventListener handler) {
		doubleTapListener = handler;
	}

	/**
	 * Specify the handler which will be invoked when the current view has been
	 * changed.
	 * 
	 * @param handler
	 *            The callback handler for view change.
	 */
	public void setOnViewChangeListener(OnViewChangeListener handler) {
		viewChangeListener = handler;
	}

	/**
	 * Built in each constructor; onTouchEvent sends all touches to it.
	 */
	protected GestureDetector gestureDetector;

	/**
	 * Constructor of ViewGallery.
	 * 
	 * @param context
	 *            Context to be associated with this view.
	 */
	public ViewGallery(Context context) {
		// This listener is also built in the two-argument constructor, so any change to gesture
		// handling must be made in both.
		super(context);

		GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent e) {
				if (longPressListener != null)
					longPressListener.execute(e);
			}

			@Override
			public void onShowPress(MotionEvent e) {
				if (showPressListener != null)
					showPressListener.execute(e);
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (doubleTapListener != null)
					return doubleTapListener.execute(e);
				else
					return false;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (singleTapListener != null)
					return singleTapListener.execute(e);
				else
					return false;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				// With fewer than two children there is nothing to switch to, so the fling is left
				// unconsumed.
				if (getChildCount() < 2)
					return false;
				// Positive when the finger ends left of where it went down, which advances with
				// showNext.
				return slide(e1.getX() - e2.getX());
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				// With fewer than two children the scroll is left unconsumed.
				if (getChildCount() < 2)
					return false;
				// Steps of 10 pixels or less either way are ignored, so small jitter does not
				// switch views. The scroll is still reported as consumed.
				if (distanceX > 10 || distanceX < -10)
					slide(distanceX);
				return true;
			}

			// Any positive distance shows the next child and anything else, including zero, shows
			// the previous one. Always returns true, even when a running animation makes it skip
			// the switch.
			private boolean slide(float distanceX) {
				boolean result = true;
				// Ignore the gesture while a previous slide is still animating
				if (getInAnimation() != null
						&& getOutAnimation() != null
						&& (!getInAnimation().hasEnded() || !getOutAnimation()
								.hasEnded()))
					return result;
				if (distanceX > 0) {
					// The new animations must be set before showNext, which starts them on the
					// views it swaps.
					setInAnimation(createInFromRightAnimation());
					setOutAnimation(createOutToLeftAnimation());
					showNext();
				} else {
					setInAnimation(createInFromLeftAnimation());
					setOutAnimation(createOutToRightAnimation());
					showPrevious();
				}
				return result;
			}

			// Returning true for the first touch is what lets the detector receive the rest of the
			// gesture and report scrolls and flings.
			@Override
			public boolean onDown(MotionEvent event) {
				return true;
			}
		};

		gestureDetector = new GestureDetector(gestureListener);
	}

	/**
	 * Constructor of ViewGallery.
	 * 
	 * @param context
	 *            Context to be associated with this view.
	 * @param attrs
	 *            AttributeSet attached to this view and it is inflated.
	 */
	public ViewGallery(Context context, AttributeSet attrs) {
		super(context, attrs);

		GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent e) {
				if (longPressListener != null)
					longPressListener.execute(e);
			}

			@Override
			public void onShowPress(MotionEvent e) {
				if (showPressListener != null)
					showPressListener.execute(e);
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (doubleTapListener != null)
					return doubleTapListener.execute(e);
				else
					return false;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (singleTapListener != null)
					return singleTapListener.execute(e);
				else
					return false;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				if (getChildCount() < 2)
					return false;
				return slide(e1.getX() - e2.getX());
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				if (getChildCount() < 2)
					return false;
				if (distanceX > 10 || distanceX < -10)
					slide(distanceX);
				return true;
			}

			private boolean slide(float distanceX) {
				boolean result = true;
				// Ignore the gesture while a previous slide is still animating
				if (getInAnimation() != null
						&& getOutAnimation() != null
						&& (!getInAnimation().hasEnded() || !getOutAnimation()
								.hasEnded()))
					return result;
				if (distanceX > 0) {
					setInAnimation(createInFromRightAnimation());
					setOutAnimation(createOutToLeftAnimation());
					showNext();
				} else {
					setInAnimation(createInFromLeftAnimation());
					setOutAnimation(createOutToRightAnimation());
					showPrevious();
				}
				return result;
			}

			@Override
			public boolean onDown(MotionEvent event) {
				return true;
			}
		};

		gestureDetector = new GestureDetector(gestureListener);
	}

	/**
	 * Length of each slide animation in milliseconds.
	 */
	private final static long ANIMATION_DURATION = 250L;

	Animation createInFromRightAnimation() {
		// RELATIVE_TO_PARENT values are fractions of the parent width. 1.0 to 0.0 starts the view
		// one full width to the right and ends it in place, for example 480 to 0 pixels on a
		// 480-pixel-wide parent.
		TranslateAnimation mInAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		mInAnimation.setDuration(ANIMATION_DURATION);
		// The accelerate curve starts slowly and speeds up toward the end.
		mInAnimation.setInterpolator(new AccelerateInterpolator());
		return mInAnimation;
	}

	Animation createOutToLeftAnimation() {
		// Moves the current view from in place to one parent width to the left.
		TranslateAnimation mOutAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		mOutAnimation.setDuration(ANIMATION_DURATION);
		mOutAnimation.setInterpolator(new AccelerateInterpolator());
		return mOutAnimation;
	}

	Animation createInFromLeftAnimation() {
		// Starts one parent width to the left and ends in place.
		TranslateAnimation mInAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		mInAnimation.setDuration(ANIMATION_DURATION);
		mInAnimation.setInterpolator(new AccelerateInterpolator());
		return mInAnimation;
	}

	Animation createOutToRightAnimation() {
		// Moves the current view from in place to one parent width to the right.
		TranslateAnimation mOutAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		mOutAnimation.setDuration(ANIMATION_DURATION);
		mOutAnimation.setInterpolator(new AccelerateInterpolator());
		return mOutAnimation;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public void showNext() {
		// The listener runs after the switch, so getDisplayedChild already gives the new view.
		super.showNext();
		if (viewChangeListener != null)
			viewChangeListener.execute();
	}

	@Override
	public void showPrevious() {
		super.showPrevious();
		if (viewChangeListener != null)
			viewChangeListener.execute();
	}

	/**
	 * Should be called in order to trigger the view change callback if the
	 * current view is updated.
	 */
	public void notifyViewChange() {
		// Other ViewAnimator methods such as setDisplayedChild are not overridden here and do not
		// fire the listener, so callers that use them must call this.
		if (viewChangeListener != null) {
			viewChangeListener.execute();
		}
	}
}

/*
 * Hosts a ViewPager in a black vertical LinearLayout and lets callers switch swiping off.
 * SwipeViewPager registers the InternalPageChangeListener once with the real pager and redirects
 * later setOnPageChangeListener calls into it. The internal listener therefore always sees page
 * events first, then forwards them to at most one outside listener.
 */
package com.esri.android.map.popup;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * View that provides a pager user interface for multiple popup panes.
 * 
 */
public class PopupContainerView extends LinearLayout {
	SwipeViewPager pager;

	/**
	 * Forwards each page event to the stored listener if one is set; subclasses that override
	 * onPageSelected call super to keep forwarding.
	 */
	abstract static class InternalPageChangeListener implements
			ViewPager.OnPageChangeListener {
		ViewPager.OnPageChangeListener listener;

		@Override
		public void onPageSelected(int position) {
			if (listener != null)
				listener.onPageSelected(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (listener != null)
				listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (listener != null)
				listener.onPageScrollStateChanged(state);
		}

		void setListener(ViewPager.OnPageChangeListener listener) {
			this.listener = listener;
		}
	}

	class SwipeViewPager extends ViewPager {
		private boolean swipeEnabled = true;
		private InternalPageChangeListener internalListener;

		public SwipeViewPager(Context context,
				InternalPageChangeListener listener) {
			super(context);
			this.internalListener = listener;
			// Calls the superclass method directly because the override below only stores a
			// forwarding target.
			super.setOnPageChangeListener(listener);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// When swiping is disabled, both touch methods return false, so the pager neither
			// consumes nor intercepts touches.
			return swipeEnabled ? super.onTouchEvent(event) : false;
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent event) {
			return swipeEnabled ? super.onInterceptTouchEvent(event) : false;
		}

		public void setSwipeEnabled(boolean swipeEnabled) {
			this.swipeEnabled = swipeEnabled;
		}

		@Override
		public void setOnPageChangeListener(OnPageChangeListener listener) {
			internalListener.setListener(listener);
		}
	}

	PopupContainerView(Context context, InternalPageChangeListener listener) {
		super(context);
		pager = null;
		this.setBackgroundColor(Color.BLACK);
		this.setOrientation(LinearLayout.VERTICAL);
		pager = new SwipeViewPager(context, listener);
		// A weight of 1 gives the pager the leftover height of the vertical layout.
		this.addView(pager, new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
	}

	public void enableSwipe() {
		pager.setSwipeEnabled(true);
	}

	public void disableSwipe() {
		pager.setSwipeEnabled(false);
	}

	public void setOnPageChangelistener(
			ViewPager.OnPageChangeListener listener) {
		pager.setOnPageChangeListener(listener);
	}

}

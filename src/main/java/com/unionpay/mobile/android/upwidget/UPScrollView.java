/*
 * ScrollView that reports its vertical scroll offset to a weakly held ScrollListener on every
 * touch event and, when the finger lifts, posts a message to its ScrollHandler 5 ms later. A
 * ScrollLayoutListener is registered with the view tree observer while the view is attached.
 */
package com.unionpay.mobile.android.upwidget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import java.lang.ref.WeakReference;

public class UPScrollView extends ScrollView {
	int lastScrollY;
	/**
	 * Held weakly, so this view does not keep the listener alive; once it is collected, reports
	 * stop without error.
	 */
	WeakReference<ScrollListener> listener;
	Handler handler = new ScrollHandler(this);

	public UPScrollView(Context context) {
		this(context, null);
	}

	public UPScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UPScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setScrollListener(ScrollListener listener) {
		this.listener = new WeakReference(listener);
	}

	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ScrollLayoutListener(
			this);

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getViewTreeObserver().removeGlobalOnLayoutListener(this.layoutListener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if ((this.listener != null) && (this.listener.get() != null)) {
			ScrollListener scrollListener = this.listener
					.get();
			// Read before super handles the event, so the reported offset is the one from before
			// this touch moves the view.
			this.lastScrollY = getScrollY();
			scrollListener.onScrolled(this.lastScrollY);
		}
		switch (event.getAction()) {
		// No break here: after queuing the delayed message, ACTION_UP falls through so the release
		// still reaches ScrollView.
		case MotionEvent.ACTION_UP:
			Message message = this.handler.obtainMessage();
			this.handler.sendMessageDelayed(message, 5L);
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		default:
			return super.onTouchEvent(event);
		}
	}

	public static abstract interface ScrollListener {
		public abstract void onScrolled(int scrollY);
	}
}

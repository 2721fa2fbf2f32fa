/*
 * ListView that tells PullToRefreshAndLoadLayout when its content sits at the top or bottom edge,
 * so the layout may start a pull; an empty list allows pulling down but never up.
 */
package com.belronex.hmpulltorefreshandload.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 可下拉刷新/上拉加载的ListView，上拉可用setCanPullUp关掉。
 */
public class PullableListView2 extends ListView implements Pullable {
	private boolean canPullUp = true;

	public PullableListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanPullUp(boolean canPullUp) {
		this.canPullUp = canPullUp;
	}

	@Override
	public boolean canPullDown() {
		if (getCount() == 0) {
			return true;
		}
		View first = getChildAt(0);
		return getFirstVisiblePosition() == 0 && first != null && first.getTop() >= 0;
	}

	@Override
	public boolean canPullUp() {
		if (!canPullUp || getCount() == 0) {
			return false;
		}
		if (getLastVisiblePosition() == getCount() - 1) {
			// The last visible child's index is its adapter position minus the first visible
			// position.
			View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
			return last != null && last.getBottom() <= getMeasuredHeight();
		}
		return false;
	}
}

package com.belronex.hmandlib.ui.fragmenttabhost;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止滑动（全部，或停在某一页时）的ViewPager。
 */
public class HmViewPager extends ViewPager {
	private boolean isCanScroll = true;
	private int unableScrollIndex = -1;

	public HmViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIsCanScroll(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}

	/** 当前页是index时不能滑动 */
	public void setUnableScrollAtIndex(int index) {
		this.unableScrollIndex = index;
	}

	private boolean scrollable() {
		return isCanScroll && getCurrentItem() != unableScrollIndex;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return scrollable() && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollable() && super.onTouchEvent(ev);
	}
}

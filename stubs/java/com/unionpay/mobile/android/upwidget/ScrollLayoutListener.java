// Stand-in for UnionPay payment plugin's layout listener of UPScrollView, which can't be had: after
// each layout pass reports the current scroll offset.
package com.unionpay.mobile.android.upwidget;

import android.view.ViewTreeObserver;

final class ScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final UPScrollView view;

	ScrollLayoutListener(UPScrollView view) {
		this.view = view;
	}

	@Override
	public void onGlobalLayout() {
		UPScrollView.ScrollListener l = view.listener != null ? view.listener.get() : null;
		if (l != null) {
			view.lastScrollY = view.getScrollY();
			l.onScrolled(view.lastScrollY);
		}
	}
}

// Stand-in for UnionPay payment plugin's fling handler of UPScrollView, which can't be had: after
// the finger lifts, reports each new scroll offset until the view stops moving.
package com.unionpay.mobile.android.upwidget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ScrollHandler extends Handler {
	private final UPScrollView view;

	ScrollHandler(UPScrollView view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		int y = view.getScrollY();
		if (y != view.lastScrollY) {
			view.lastScrollY = y;
			UPScrollView.ScrollListener l = view.listener != null ? view.listener.get() : null;
			if (l != null) l.onScrolled(y);
			sendMessageDelayed(obtainMessage(), 5L);
		}
	}
}

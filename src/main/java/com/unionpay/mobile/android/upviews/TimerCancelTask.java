package com.unionpay.mobile.android.upviews;

import java.util.TimerTask;

final class TimerCancelTask extends TimerTask {
	final PushCallback.TimerHolder outer;

	TimerCancelTask(PushCallback.TimerHolder paramTimerHolder) {
		super();
		this.outer = paramTimerHolder;
	}

	@Override
	public final void run() {
		// Message 3 goes out only while the callback is unfinished; the timer is cancelled and
		// purged either way.
		if (!this.outer.callback.finished)
			this.outer.callback.handler.sendEmptyMessage(3);
		this.outer.callback.timer.cancel();
		this.outer.callback.timer.purge();
	}
}

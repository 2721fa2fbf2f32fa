/*
 * On firing, posts message 3 to the holder's callback handler unless that callback is finished,
 * then cancels and purges the callback's timer.
 */
package com.unionpay.mobile.android.upviews;

import java.util.TimerTask;

final class TimerCancelTask extends TimerTask {
	final PushCallback.TimerHolder holder;

	TimerCancelTask(PushCallback.TimerHolder holder) {
		super();
		this.holder = holder;
	}

	@Override
	public final void run() {
		if (!this.holder.callback.finished)
			this.holder.callback.handler.sendEmptyMessage(3);
		this.holder.callback.timer.cancel();
		this.holder.callback.timer.purge();
	}
}

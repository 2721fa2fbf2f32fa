// Stand-in for UnionPay payment plugin's timed callback (com.unionpay.mobile.android.upviews.
// PushCallback), which can't be had: a callback that, if not finished before its timeout, gets
// message 3 (timeout) on its handler from a TimerCancelTask.
package com.unionpay.mobile.android.upviews;

import android.os.Handler;

import java.util.Timer;

public class PushCallback {
	volatile boolean finished;
	final Handler handler;
	final Timer timer = new Timer();

	public PushCallback(Handler handler, long timeoutMs) {
		this.handler = handler;
		timer.schedule(new TimerCancelTask(new TimerHolder(this)), timeoutMs);
	}

	public void finish() {
		finished = true;
	}

	static final class TimerHolder {
		final PushCallback callback;

		TimerHolder(PushCallback callback) {
			this.callback = callback;
		}
	}
}

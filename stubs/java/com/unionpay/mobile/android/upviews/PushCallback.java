// Stand-in for UnionPay payment plugin's timed callback (com.unionpay.mobile.android.upviews.
// PushCallback), which can't be had: only the state TimerCancelTask reads (finished flag, handler
// that gets message 3 on timeout, the timer) and its holder.
package com.unionpay.mobile.android.upviews;

import android.os.Handler;

import java.util.Timer;

public class PushCallback {
	volatile boolean finished;
	Handler handler;
	final Timer timer = new Timer();

	static final class TimerHolder {
		PushCallback callback;
	}
}

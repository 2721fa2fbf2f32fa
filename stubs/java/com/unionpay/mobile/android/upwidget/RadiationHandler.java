// Stand-in for UnionPay payment plugin's animation handler of UPRadiationView, which can't be had:
// every 50 ms grows the rings and redraws, while the view is alive.
package com.unionpay.mobile.android.upwidget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

final class RadiationHandler extends Handler {
	private final WeakReference<UPRadiationView> view;

	RadiationHandler(UPRadiationView view) {
		super(Looper.getMainLooper());
		this.view = new WeakReference<UPRadiationView>(view);
	}

	@Override
	public void handleMessage(Message msg) {
		UPRadiationView v = view.get();
		if (v != null) {
			UPRadiationView.updateCircles(v);
			v.invalidate();
			sendEmptyMessageDelayed(0, 50);
		}
	}
}

// Stand-in for UnionPay payment plugin's com.unionpay.mobile.android.upwidget.ClickableWidget, which
// can't be had: a view whose taps (through RadiationClickListener) run its action.
package com.unionpay.mobile.android.upwidget;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class ClickableWidget extends FrameLayout {
	public ClickableWidget(Context context) {
		super(context);
		setOnClickListener(new RadiationClickListener(this));
	}

	protected abstract void onAction();

	static void handleClick(ClickableWidget widget) {
		if (widget != null && widget.isEnabled()) {
			widget.onAction();
		}
	}
}

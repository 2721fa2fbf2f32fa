/*
 * Forwards each click, ignoring the clicked view, to ClickableWidget.handleClick with the widget
 * given at construction.
 */
package com.unionpay.mobile.android.upwidget;

import android.view.View;

final class RadiationClickListener implements View.OnClickListener {
	final ClickableWidget widget;

	RadiationClickListener(ClickableWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void onClick(View v) {
		ClickableWidget.handleClick(widget);
	}
}

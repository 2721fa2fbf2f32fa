package com.unionpay.mobile.android.widgets;

import android.view.View;

/**
 * popup is read on every click; if it is null, the click does nothing.
 */
final class DismissClickListener implements View.OnClickListener {
	
	final SpinnerWidget owner;
	
	DismissClickListener(SpinnerWidget widget) {
		this.owner = widget;
	}
	
	@Override
	public final void onClick(View view) {
		if (owner.popup != null) 
			owner.popup.dismiss();
	}

}

/*
 * Forwards each tap on the action bar's left area to its callback, skipping a null callback.
 */
package com.unionpay.mobile.android.widgets;

import android.view.View;

final class ActionBarClickListener implements View.OnClickListener {
	
	final ActionBar owner;
	
	ActionBarClickListener(ActionBar bar) {
		this.owner = bar;
	}
	
	@Override
	public final void onClick(View view) {
		if (owner.callback != null)
			owner.callback.onAction();
	}

}

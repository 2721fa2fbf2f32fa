// Stand-in for UnionPay payment plugin's footer click listener of OptionListAdapter, which can't be
// had: the footer toggles the adapter's checked mode, redraws the rows and tells the added listeners.
package com.unionpay.mobile.android.upwidget;

import android.view.View;

final class OptionClickListener implements View.OnClickListener {
	final OptionListAdapter adapter;

	OptionClickListener(OptionListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.toggleChecked();
		adapter.notifyDataSetChanged();
		for (View.OnClickListener l : adapter.clickListeners) {
			l.onClick(v);
		}
	}
}

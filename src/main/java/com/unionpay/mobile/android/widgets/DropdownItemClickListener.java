/*
 * Handles a tap on a dropdown option. It passes the tapped position to
 * DropdownPopup.onItemSelected() first, then dismisses the popup if one exists.
 */
package com.unionpay.mobile.android.widgets;

import android.view.View;
import android.widget.AdapterView;

// 选项选中监听
final class DropdownItemClickListener implements AdapterView.OnItemClickListener {
	final DropdownPopup owner;

	DropdownItemClickListener(DropdownPopup ddPopup) {
		owner = ddPopup;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		owner.onItemSelected(position);
		if (owner.popup != null){
			owner.popup.dismiss();
		}
	}
}

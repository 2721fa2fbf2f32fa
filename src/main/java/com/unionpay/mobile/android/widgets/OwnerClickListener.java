/*
 * Opens the dropdown when its anchor is clicked, passing the clicked view to
 * DropdownPopup.showDropdownPopup().
 */
package com.unionpay.mobile.android.widgets;

import android.view.View;

// 触发弹出选项窗口监听
final class OwnerClickListener implements View.OnClickListener {
	final DropdownPopup owner;

	OwnerClickListener(DropdownPopup ddPopup) {
		owner = ddPopup;
	}

	@Override
	public final void onClick(View v) {
		owner.showDropdownPopup(v);
	}
}

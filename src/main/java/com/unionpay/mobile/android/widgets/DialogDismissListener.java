/*
 * Dismisses the owning DropdownPopup's popup window when the bound view is clicked, and does
 * nothing if that popup is null.
 */
package com.unionpay.mobile.android.widgets;

import android.view.View;

// 弹出窗口关闭监听
final class DialogDismissListener implements View.OnClickListener {
	final DropdownPopup owner;

	DialogDismissListener(DropdownPopup ddPopup) {
		owner = ddPopup;
	}

	@Override
	public final void onClick(View v) {
		if (owner.popup != null) {
			owner.popup.dismiss();
		}
	}
}

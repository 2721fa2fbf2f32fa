/*
 * When the popup closes, restores the holder's contentView to the bottom margin from GlobalConfig
 * and the height stored in savedHeight. The cast requires that view's layout params to be
 * MarginLayoutParams; otherwise it throws ClassCastException.
 */
package com.unionpay.mobile.android.widgets;

import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.unionpay.mobile.android.global.GlobalConfig;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
	
	final PopupContentHolder owner;
	
	PopupDismissListener(PopupContentHolder h) {
		this.owner = h;
	}
	
	@Override
	public final void onDismiss() {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)owner.contentView.getLayoutParams();
		params.bottomMargin = GlobalConfig.contentBottomMargin;
		params.height = owner.savedHeight;
		owner.contentView.setLayoutParams(params);
	}

}

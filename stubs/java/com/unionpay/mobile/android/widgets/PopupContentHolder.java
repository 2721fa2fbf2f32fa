// Stand-in for UnionPay payment plugin's com.unionpay.mobile.android.widgets.PopupContentHolder,
// which can't be had: keeps the content view under a popup and its height, to restore on dismiss.
package com.unionpay.mobile.android.widgets;

import android.view.View;

final class PopupContentHolder {
	final View contentView;
	final int savedHeight;

	PopupContentHolder(View contentView) {
		this.contentView = contentView;
		this.savedHeight = contentView.getLayoutParams().height;
	}
}

// Stand-in for UnionPay payment plugin's com.unionpay.mobile.android.widgets.PopupContentHolder,
// which can't be had: the content view under a popup and its height, to restore on dismiss.
package com.unionpay.mobile.android.widgets;

import android.view.View;

final class PopupContentHolder {
	View contentView;
	int savedHeight;
}

/*
 * Forwards a tap on the clear button to ClearableEditLayout.clear(), which empties the field and
 * notifies the edit listener.
 */
package com.unionpay.mobile.android.widgets;

import android.view.View;

// 清除文本按钮点击监听
final class ClearClickListener implements View.OnClickListener {
	final ClearableEditLayout owner;

	ClearClickListener(ClearableEditLayout cel) {
		owner = cel;
	}

	@Override
	public final void onClick(View v) {
		owner.clear();
	}
}

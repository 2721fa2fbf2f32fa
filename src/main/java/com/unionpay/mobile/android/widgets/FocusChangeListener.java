/*
 * On each focus change of the field, shows the clear button when focus arrives on non-empty
 * editable text and hides it when focus leaves. It then notifies editListener, then focusListener,
 * and finally redraws the owner.
 */
package com.unionpay.mobile.android.widgets;

import android.view.View;

// 文本编辑焦点变化监听
final class FocusChangeListener implements View.OnFocusChangeListener {
	final ClearableEditLayout owner;

	FocusChangeListener(ClearableEditLayout cel) {
		owner = cel;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			// 如果 文本输入框有值 则显示 清除按钮
			if (owner.editText != null && owner.getText().length() != 0
					&& owner.editable && owner.clearButton != null) {
				owner.clearButton.setVisibility(View.VISIBLE);
			}
		} else {
			// 无焦点 则隐藏清除按钮
			if (owner.editText != null && owner.getText().length() != 0
					&& owner.editable && owner.clearButton != null) {
				owner.clearButton.setVisibility(View.GONE);
			}
		}
		if (null != owner.editListener) {
			owner.editListener.onFocusChanged(hasFocus);
		}
		if (null != owner.focusListener) {
			owner.focusListener.onFocusChanged(hasFocus);
		}
		owner.invalidate();
	}
}

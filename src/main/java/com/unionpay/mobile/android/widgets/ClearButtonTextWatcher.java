/*
 * Keeps the clear button of a ClearableEditLayout in step with its text. On every text change the
 * button is shown only when the field has text, is editable and has focus; otherwise it is hidden.
 */
package com.unionpay.mobile.android.widgets;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

// 文本输入变化监听
final class ClearButtonTextWatcher implements TextWatcher {
	final ClearableEditLayout owner;

	ClearButtonTextWatcher(ClearableEditLayout cel) {
		owner = cel;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence cs, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence cs, int start, int before,
			int count) {
		// getText() cannot be null in the condition below, because editText is checked first and
		// the && stops before it is used.
		if (owner.clearButton != null) {
			// 如果 文本框有值 则显示 清除按钮
			if (owner.editText != null && owner.getText().length() != 0
					&& owner.editable && owner.editText.isFocused()) {
				owner.clearButton.setVisibility(View.VISIBLE);
			} else {
				owner.clearButton.setVisibility(View.GONE);
			}
		}
	}
}

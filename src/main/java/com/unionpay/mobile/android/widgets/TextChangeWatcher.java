/*
 * Relays edits in a BaseInputWidget's edit text. Each change is reported, with the full new text,
 * to the owner's inputListener when one is set. Afterwards handleTextChanged receives the final
 * Editable.
 */
package com.unionpay.mobile.android.widgets;

import android.text.Editable;
import android.text.TextWatcher;

final class TextChangeWatcher implements TextWatcher {

	final BaseInputWidget owner;

	TextChangeWatcher(BaseInputWidget owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		owner.handleTextChanged(editable);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
    public void onTextChanged(CharSequence sequence, int i, int j, int k) {
		if (owner.inputListener != null) {
			owner.inputListener.onInputChanged(owner.editText, sequence.toString());
		}
	}

}

/*
 * Reformats a card number field into groups of four digits as the user types, then puts the cursor
 * back in place. beforeTextChanged flags a deleted space, so that onTextChanged also removes the
 * digit before it. onTextChanged then rebuilds the grouped text and moves the selection.
 */
package com.unionpay.mobile.android.widgets;

import android.text.Editable;
import android.text.TextWatcher;

final class CardNumberFormatWatcher implements TextWatcher {

	/**
	 * Cleared while setText runs, so the change that setText itself fires is ignored instead of
	 * being reformatted again.
	 */
	private boolean formatting;
	private int cursor;
	private boolean deletingSpace;

	final CardNumberWidget owner;

	CardNumberFormatWatcher(CardNumberWidget owner) {
		this.owner = owner;
		formatting = true;
		deletingSpace = false;
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence charsequence, int start, int count,
			int after) {
		if (count == 1 && after == 0 && charsequence.charAt(start) == ' ') {
			deletingSpace = true;
		}
	}

	private String formatCardNumber(CharSequence charsequence, int start) {
		int length = charsequence.length();
		StringBuffer dest = new StringBuffer();
		int n = 0;
		for (int i = 0; i < length; i++) {
			char ch = charsequence.charAt(i);
			if (ch != ' ') {
				n++;
				// A space goes before the 5th, 9th, 13th… digit, so "12345" becomes "1234 5";
				// cursor records where position start lands in the result.
				if (i != 0 && (n & 3) == 1) {
					dest.append(' ');
				}
			}
			if (i == start) {
				cursor = dest.length();
			}
			if (ch != ' ') {
				dest.append(ch);
			}
		}
		if (start == length) {
			cursor = dest.length();
		}
		return dest.toString();
	}

	@Override
	public void onTextChanged(CharSequence sequence, int i, int j, int k) {
		if (formatting) {
			if (deletingSpace) {
				CharSequence cs = sequence;
				// Backspace over a space also removes the digit before it: "1234 5" arrives as
				// "12345" with i=4 and becomes "1235" with i=3.
				sequence = cs.subSequence(0, i - 1);
				if (i < cs.length()) {
					sequence = sequence.toString()
						+ cs.subSequence(i, cs.length());
				}
				i--;
				deletingSpace = false;
			}
			formatting = false;
			String s = formatCardNumber(sequence, i + k);
			owner.editText.setText(s);
			// 23 is 19 digits plus 4 spaces, matching the widget's length filter.
			owner.editText.setSelection(cursor <= 23 ? cursor : 23);
			formatting = true;
		}
	}

}
